/*
 * Holds the bottom navigation entries in display order and the index of the selected one.
 */
package com.welrevex.torrvilla.model

import home.navigation.BottomNavItem

/**
 * selectedItem indexes into bottomNavigationItems, so the default 0 selects Movie.
 */
data class HomeModel(
    val bottomNavigationItems: List<BottomNavItem> = listOf(
        BottomNavItem.Movie,
        BottomNavItem.TvSeries,
        BottomNavItem.Anime,
        BottomNavItem.Search,
        BottomNavItem.More
    ),
    val selectedItem: Int = 0,
)
