/*
 * Immutable description of a playback failure; isRecoverable is false unless the caller sets it.
 */
package com.welrevex.player.domain.model

data class PlayerError(
    val code: Int,
    val message: String,
    val isRecoverable: Boolean = false
)
