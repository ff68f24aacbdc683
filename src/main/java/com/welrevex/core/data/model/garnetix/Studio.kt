package com.welrevex.core.data.model.garnetix

import b2.b_2

/**
 * Both fields have defaults. name is never null; it is empty when absent.
 */
data class Studio(
    @b_2("id")
    val id: Int? = null,
    
    @b_2("name")
    val name: String = ""
)
