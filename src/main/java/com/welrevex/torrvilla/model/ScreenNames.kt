/*
 * Defines a closed set of screen identifiers, each a data class holding one route string with a
 * fixed default. Because the hierarchy is sealed, a `when` over ScreenNames can be checked for
 * exhaustiveness. Because each case is a data class, About() equals About("about").
 */
package com.welrevex.torrvilla.model

/**
 * The route is an ordinary constructor parameter, so Home("x") is allowed and is not equal to
 * Home().
 */
sealed class ScreenNames {
    data class About(val route :String ="about") : ScreenNames()
    data class Splash(val route: String="splash") : ScreenNames()

    data class Home(val route: String="home") : ScreenNames()

    data class Showcase(val route: String="showcase") : ScreenNames()

    data class MovieDetails(val route: String="movieDetails") : ScreenNames()

    data class TvShowDetails(val route: String = "tvShowDetails") : ScreenNames()

    data class TorrentPlayer(val route: String = "torrentPlayer") : ScreenNames()

    data class MovieSearch (val route:String="movieSearch") : ScreenNames()

    data class AiSubtitleModels(val route: String="aiSubtitleModels") : ScreenNames()

    data class Settings(val route: String = "settings") : ScreenNames()

    data class MagnetBottomSheet(val route: String ="magnetBottomSheet") : ScreenNames()

    data class MagnetClientNotFoundDialog(val route: String ="magnetClientNotFoundDialog") : ScreenNames()

    data class TvEpisodesBottomSheet(val route: String="tvEpisodesBottomSheet") : ScreenNames()

    data class StreamsBottomSheet(val route: String ="streamsBottomSheet") : ScreenNames()

     data class TvViewAll(val route:String="tvViewAll") :ScreenNames()

     data class ViewAll(val route:String="viewAll") :ScreenNames()

     data class AnimeViewAll(val route:String="animeViewAll") :ScreenNames()

     data class AnimeDetails(val route:String="animeDetails") :ScreenNames()

    data class StreamingPlayer(val route:String="streamingPlayer") :ScreenNames()

    /**
     * All twenty default routes are distinct.
     */
    data class VelviDexBottomSheet(val route:String="velviDexBottomSheet") :ScreenNames()


}
