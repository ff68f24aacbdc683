/*
 * Splash-screen state holding decoded config, an error or a config-failure flag, each null or
 * false by default.
 */
package com.welrevex.torrvilla.model

import androidx.compose.runtime.Stable

import com.welrevex.core.data.model.rr.DecodedConfigData
import com.welrevex.core.data.model.rr.Error

@Stable
data class SplashState(
    val error: Error? = null,
    val decodedConfigData: DecodedConfigData? = null,
    val onConfigFailure: Boolean = false
)
