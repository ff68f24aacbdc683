/*
 * Applies one of thirty fixed argument configurations to a navigation argument builder, selected
 * by constructorMarker, with the thirty preconfigured instances held as ARG_CONFIG_0 to
 * ARG_CONFIG_29. Each invoke writes only to the builder passed in and keeps no state, so one
 * instance can configure arguments on any number of destinations. Several markers share one setup:
 * string with empty default, string with no default, nullable string with null default, boolean
 * false, integer 0 and integer without default.
 */
package navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

/**
 * Arity 1 matches the single builder parameter of the function type this class implements.
 */
class NavArgumentConfig2(arity: Int, @JvmField val constructorMarker: Int) : Lambda<Unit>(arity), (NavArgumentBuilder) -> Unit {
    // constructorMarker picks the argument configuration to apply
    override operator fun invoke(argument: NavArgumentBuilder) {
        when (this.constructorMarker) {
            // Sets only the type, with no default, so the argument is required and navigation must
            // supply an integer for it.
            0 -> argument.type = NavType.IntType
            // Same rule for a string: markers 1, 20, 22 and 24 give no default, so callers must
            // pass a value.
            1 -> argument.type = NavType.StringType
            2 -> {
                // An empty-string default lets navigation omit this argument; the destination then
                // reads "" rather than null.
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            3 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            4 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            5 -> {
                argument.type = NavType.StringType
                // nullable must be true for a null default, since a non-nullable argument with a
                // null default is rejected when the builder is built.
                argument.nullable = true
                argument.defaultValue = null
            }

            6 -> {
                argument.type = NavType.StringType
                argument.nullable = true
                argument.defaultValue = null
            }

            7 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            8 -> {
                // Booleans default to false, so the argument is optional and reads false when
                // omitted; markers 14, 19 and 23 do the same.
                argument.type = NavType.BoolType
                argument.defaultValue = false
            }

            9 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            10 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            11 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            12 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            13 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            14 -> {
                argument.type = NavType.BoolType
                argument.defaultValue = false
            }

            15 -> {
                argument.type = NavType.IntType
                // Markers 15 and 16 default to 0, so an omitted integer reads as 0 and cannot be
                // told apart from an explicit 0.
                argument.defaultValue = 0
            }

            16 -> {
                argument.type = NavType.IntType
                argument.defaultValue = 0
            }

            17 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            18 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            19 -> {
                argument.type = NavType.BoolType
                argument.defaultValue = false
            }

            20 -> argument.type = NavType.StringType
            21 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            22 -> argument.type = NavType.StringType
            23 -> {
                argument.type = NavType.BoolType
                argument.defaultValue = false
            }

            24 -> argument.type = NavType.StringType
            25 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            26 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            27 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            28 -> {
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            else -> {
                // ARG_CONFIG_29 and any marker outside 0 to 28 land here, getting the optional
                // empty-string setup.
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }
        }
    }

    /**
     * Shared instances built once with arity 1; each constant's suffix equals its
     * constructorMarker, so ARG_CONFIG_15 applies the integer default of 0.
     */
    public companion object {
        @JvmField val ARG_CONFIG_0: NavArgumentConfig2 = NavArgumentConfig2(1, 0)
        @JvmField val ARG_CONFIG_1: NavArgumentConfig2 = NavArgumentConfig2(1, 1)
        @JvmField val ARG_CONFIG_2: NavArgumentConfig2 = NavArgumentConfig2(1, 2)
        @JvmField val ARG_CONFIG_3: NavArgumentConfig2 = NavArgumentConfig2(1, 3)
        @JvmField val ARG_CONFIG_4: NavArgumentConfig2 = NavArgumentConfig2(1, 4)
        @JvmField val ARG_CONFIG_5: NavArgumentConfig2 = NavArgumentConfig2(1, 5)
        @JvmField val ARG_CONFIG_6: NavArgumentConfig2 = NavArgumentConfig2(1, 6)
        @JvmField val ARG_CONFIG_7: NavArgumentConfig2 = NavArgumentConfig2(1, 7)
        @JvmField val ARG_CONFIG_8: NavArgumentConfig2 = NavArgumentConfig2(1, 8)
        @JvmField val ARG_CONFIG_9: NavArgumentConfig2 = NavArgumentConfig2(1, 9)
        @JvmField val ARG_CONFIG_10: NavArgumentConfig2 = NavArgumentConfig2(1, 10)
        @JvmField val ARG_CONFIG_11: NavArgumentConfig2 = NavArgumentConfig2(1, 11)
        @JvmField val ARG_CONFIG_12: NavArgumentConfig2 = NavArgumentConfig2(1, 12)
        @JvmField val ARG_CONFIG_13: NavArgumentConfig2 = NavArgumentConfig2(1, 13)
        @JvmField val ARG_CONFIG_14: NavArgumentConfig2 = NavArgumentConfig2(1, 14)
        @JvmField val ARG_CONFIG_15: NavArgumentConfig2 = NavArgumentConfig2(1, 15)
        @JvmField val ARG_CONFIG_16: NavArgumentConfig2 = NavArgumentConfig2(1, 16)
        @JvmField val ARG_CONFIG_17: NavArgumentConfig2 = NavArgumentConfig2(1, 17)
        @JvmField val ARG_CONFIG_18: NavArgumentConfig2 = NavArgumentConfig2(1, 18)
        @JvmField val ARG_CONFIG_19: NavArgumentConfig2 = NavArgumentConfig2(1, 19)
        @JvmField val ARG_CONFIG_20: NavArgumentConfig2 = NavArgumentConfig2(1, 20)
        @JvmField val ARG_CONFIG_21: NavArgumentConfig2 = NavArgumentConfig2(1, 21)
        @JvmField val ARG_CONFIG_22: NavArgumentConfig2 = NavArgumentConfig2(1, 22)
        @JvmField val ARG_CONFIG_23: NavArgumentConfig2 = NavArgumentConfig2(1, 23)
        @JvmField val ARG_CONFIG_24: NavArgumentConfig2 = NavArgumentConfig2(1, 24)
        @JvmField val ARG_CONFIG_25: NavArgumentConfig2 = NavArgumentConfig2(1, 25)
        @JvmField val ARG_CONFIG_26: NavArgumentConfig2 = NavArgumentConfig2(1, 26)
        @JvmField val ARG_CONFIG_27: NavArgumentConfig2 = NavArgumentConfig2(1, 27)
        @JvmField val ARG_CONFIG_28: NavArgumentConfig2 = NavArgumentConfig2(1, 28)
        @JvmField val ARG_CONFIG_29: NavArgumentConfig2 = NavArgumentConfig2(1, 29)
    }
}
