/*
 * Describes one Whisper model entry from JSON, pairing its download details with memory figures in
 * megabytes and a live delay in milliseconds.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

/**
 * Only isMultilingual has a default, false, for Kotlin callers. peakRamMb and minDeviceRamMb are
 * both megabyte counts, and sizeBytes is a Long, so files past 2 GiB fit.
 */
data class WhisperModelConfig(
    @SerializedName("id")
    val id: String,

    @SerializedName("display_name")
    val displayName: String,

    @SerializedName("file_name")
    val fileName: String,

    @SerializedName("download_url")
    val downloadUrl: String,

    @SerializedName("size_bytes")
    val sizeBytes: Long,

    @SerializedName("peak_ram_mb")
    val peakRamMb: Int,

    @SerializedName("min_device_ram_mb")
    val minDeviceRamMb: Int,

    @SerializedName("is_multilingual")
    val isMultilingual: Boolean = false,

    @SerializedName("live_delay_ms")
    val liveDelayMs: Int
)
