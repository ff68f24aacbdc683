/*
 * Gson-mapped studio with an optional id; name defaults to an empty string.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class Studio(
    @SerializedName("id")
    val id: Int? = null,
    
    @SerializedName("name")
    val name: String = ""
)
