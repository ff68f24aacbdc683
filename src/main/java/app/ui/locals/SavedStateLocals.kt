package app.ui.locals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.Deprecated

public object SavedStateLocals {
    // Reuses the platform's LocalSavedStateRegistryOwner when it can be found by reflection, else a local that fails on read.
    public val savedStateRegistryOwnerLocal: ProvidableCompositionLocal<SavedStateRegistryOwner> =
        runCatching {
            val clazz = SavedStateRegistryOwner::class.java.classLoader
                ?.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")

            if (clazz == null) return@runCatching null

            val method = clazz.getMethod("getLocalSavedStateRegistryOwner")
            // A getter annotated with Deprecated is not reused; the fallback local is taken
            // instead.
            if (method.annotations.any { it is Deprecated }) return@runCatching null

            method.invoke(null) as? ProvidableCompositionLocal<*>
        }.getOrNull() as? ProvidableCompositionLocal<SavedStateRegistryOwner>
            ?: staticCompositionLocalOf {
                error("No SavedStateRegistryOwner was provided. Please ensure you are using Jetpack Navigation.")
            }
}
