package navigation

import androidx.navigation.navDeepLink

/** The deep-link patterns of the details destinations, as their deep-link builders set them. */
object Keys {
    val movieDeepLink: String = navDeepLink(NavDeepLinkArgConfig.NAV_CONFIG_1).uriPattern!!
    val tvShowDeepLink: String = navDeepLink(navigation.tvShowDeepLink).uriPattern!!
    val animeDeepLink: String = navDeepLink(navigation.animeDeepLink).uriPattern!!
}
