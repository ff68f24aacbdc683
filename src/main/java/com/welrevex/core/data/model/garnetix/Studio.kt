package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields have defaults. name is never null; it is empty when absent.
 */
data class Studio(
    @b_2("id")
    val id: Int? = null,
    
    @b_2("name")
    val name: String = ""
)
