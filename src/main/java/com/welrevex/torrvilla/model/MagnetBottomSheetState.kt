/*
 * Holds the state of a bottom sheet for magnet search results: loading and failure flags, download
 * client details, and flags for going back, opening a player or showing a choice dialog.
 */
package com.welrevex.torrvilla.model

import com.welrevex.core.data.model.common.SearchResult

/**
 * All fields have defaults, with empty strings and nulls standing for values not yet set.
 */
data class MagnetBottomSheetState(
    val magnetList: List<SearchResult> = emptyList(),
    val isMagnetLoading: Boolean = false,
    val isMagnetLoadingFailed: Boolean = false,
    val goBack: Boolean = false,
    val torrentClientUrl: String = "",
    val downloadClientPackage: String = "",
    val downloadClientStoreUrl: String = "",
    val noClientFound: Boolean = false,
    val navigateToPlayer: String? = null,
    val showChoiceDialog: Boolean = false,
    val pendingMagnetLink: String? = null,
    val isTvSeries: Boolean = false,
)
