/*
 * Value record of a server's name, link and type, all required strings.
 */
package com.welrevex.core.data.model.anime

data class VideoServer(
    val name: String,
    val link: String,
    val type: String
)
