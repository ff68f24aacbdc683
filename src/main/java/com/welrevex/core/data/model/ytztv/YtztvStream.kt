package com.welrevex.core.data.model.ytztv

import com.google.gson.annotations.SerializedName

data class YtztvStream(
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("title")
    val title: String? = null,
    @field:SerializedName("infoHash")
    val infoHash: String? = null,
    @field:SerializedName("magnet")
    val magnet: String? = null
) {
    fun getMovieName(): String {
        // Extract movie name from title (first line)
        return title?.split("\n")?.firstOrNull()?.trim() ?: ""
    }
    
    /**
     * Only the first size after the marker counts, e.g. "1.4 GB" or "700MB"; empty when none.
     */
    fun getFileSize(): String {
        // Extract file size from title using regex
        val sizeRegex = "\ud83d\udcbe([\\d.]+\\s*[GMKT]?B)".toRegex()
        val match = sizeRegex.find(title ?: "")
        return match?.groupValues?.getOrNull(1) ?: ""
    }
    
    fun getSeeders(): Int {
        // Extract seeders from title using regex
        val seederRegex = "\ud83d\udc64(\\d+):(\\d+)".toRegex()
        val match = seederRegex.find(title ?: "")
        // Group 1 of the shared marker pattern; 0 when absent or beyond Int range.
        return match?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 0
    }
    
    fun getLeechers(): Int {
        // Extract leechers from title using regex
        val seederRegex = "\ud83d\udc64(\\d+):(\\d+)".toRegex()
        val match = seederRegex.find(title ?: "")
        return match?.groupValues?.getOrNull(2)?.toIntOrNull() ?: 0
    }
    
    fun getCodec(): String {
        // Extract codec from title using regex
        val codecRegex = "\u2699\ufe0f(\\w+)".toRegex()
        val match = codecRegex.find(title ?: "")
        return match?.groupValues?.getOrNull(1) ?: ""
    }
    
    fun isValid(): Boolean {
        // && binds tighter than ||, so a non-empty infoHash or a non-empty magnet suffices.
        return infoHash != null && infoHash.isNotEmpty() || magnet != null && magnet.isNotEmpty()
    }
}
