/*
 * Gson model pairing a genre's nullable id with its nullable name.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastGenre(
    @field:SerializedName("id") val id: Int?,
    @field:SerializedName("name") val name: String?
)
