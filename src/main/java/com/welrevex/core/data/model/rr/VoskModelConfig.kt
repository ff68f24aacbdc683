/*
 * Describes one downloadable Vosk model entry from JSON: its download URL, the zip and extracted
 * directory names, a byte size and a live delay in milliseconds.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

/**
 * No property is nullable or has a default, so each key is expected in the JSON. sizeBytes is a
 * Long, so sizes above 2 GiB fit.
 */
data class VoskModelConfig(
    @SerializedName("id")
    val id: String,

    @SerializedName("display_name")
    val displayName: String,

    @SerializedName("download_url")
    val downloadUrl: String,

    @SerializedName("zip_name")
    val zipName: String,

    @SerializedName("extracted_dir_name")
    val extractedDirName: String,

    @SerializedName("size_bytes")
    val sizeBytes: Long,

    @SerializedName("live_delay_ms")
    val liveDelayMs: Int
)
