/*
 * Gson model pairing a network's numeric id with its name.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastNetwork(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?
)
