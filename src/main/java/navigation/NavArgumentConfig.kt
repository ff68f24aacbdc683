/*
 * Shared builder lambdas set the type, nullability and default of Navigation Compose arguments and
 * the URI patterns of deep links, so each route declaration reuses one definition. An argument
 * given a default becomes optional when a route or deep link leaves it out.
 */
package navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.NavType

val requiredStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
}

/**
 * The null default is only accepted because nullable is set to true first.
 */
val nullableStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

val emptyStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    defaultValue = ""
}

/**
 * Each braced name must match a declared argument, and a query value left out of the URI falls
 * back to that argument's default.
 */
val tvShowDeepLink: NavDeepLinkDslBuilder.() -> Unit = {
    uriPattern = "torrvilla://tv/{movieId}?season={seasonNumber}&episode={episodeNumber}&movieBlastId={movieBlastId}&movieBoxId={movieBoxId}"
}

val hianimeStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    defaultValue = "hianime"
}

val animeDeepLink: NavDeepLinkDslBuilder.() -> Unit = {
    uriPattern = "torrvilla://anime/{animeId}?hrefId={animeHrefId}&source={animeSource}&season={seasonNumber}&episode={episodeNumber}"
}

val intArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.IntType
    defaultValue = 0
}

val booleanArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}

// Effect with nothing to clean up when it leaves the composition
val disposableEffectScope: DisposableEffectScope.() -> DisposableEffectResult = {
    onDispose { }
}
