/*
 * Applies either an argument configuration or a deep-link URI pattern, chosen by
 * constructorMarker, to the builder passed as its single untyped parameter; ten ready instances
 * NAV_CONFIG_0 to NAV_CONFIG_9 carry markers 0 to 9. Because the parameter is Any, the caller must
 * pass a NavDeepLinkDslBuilder to marker 1 and a NavArgumentBuilder to every other marker, or the
 * cast throws ClassCastException.
 */
package navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

class NavDeepLinkArgConfig(arity: Int, @JvmField val constructorMarker: Int) : Lambda<Unit>(arity), (Any) -> Unit {
    // Variant 1 configures a deep link; the others configure navigation arguments
    override operator fun invoke(p0: Any) {
        when (this.constructorMarker) {
            0 -> {
                val argument = p0 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            1 -> {
                val deepLink = p0 as NavDeepLinkDslBuilder
                // The path placeholder movieId and the query placeholders imdbId, movieBlastId and
                // movieBoxId are filled from the URI into destination arguments of the same names,
                // so renaming one side breaks the match.
                deepLink.uriPattern =
                    "torrvilla://movie/{movieId}?imdbId={imdbId}&movieBlastId={movieBlastId}&movieBoxId={movieBoxId}"
            }

            2 -> {
                // Markers 0 and 2 to 8 all make an optional string argument that reads "" when
                // absent.
                val argument = p0 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            3 -> {
                val argument = p0 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            4 -> {
                val argument = p0 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            5 -> {
                val argument = p0 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            6 -> {
                val argument = p0 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            7 -> {
                val argument = p0 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            8 -> {
                val argument = p0 as NavArgumentBuilder
                argument.type = NavType.StringType
                argument.defaultValue = ""
            }

            else -> {
                // NAV_CONFIG_9 and any unlisted marker set the string type with no default, making
                // the argument required.
                val argument = p0 as NavArgumentBuilder
                argument.type = NavType.StringType
            }
        }
    }

    /**
     * Built once and shared; each invoke only mutates the builder passed in, so reuse across
     * destinations carries no state.
     */
    public companion object {
        @JvmField val NAV_CONFIG_0: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 0)
        @JvmField val NAV_CONFIG_1: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 1)
        @JvmField val NAV_CONFIG_2: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 2)
        @JvmField val NAV_CONFIG_3: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 3)
        @JvmField val NAV_CONFIG_4: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 4)
        @JvmField val NAV_CONFIG_5: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 5)
        @JvmField val NAV_CONFIG_6: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 6)
        @JvmField val NAV_CONFIG_7: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 7)
        @JvmField val NAV_CONFIG_8: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 8)
        @JvmField val NAV_CONFIG_9: NavDeepLinkArgConfig = NavDeepLinkArgConfig(1, 9)
    }
}
