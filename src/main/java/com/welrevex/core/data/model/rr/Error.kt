/*
 * Error block carried in the configuration: a title, message text, positive button label and URL,
 * each nullable.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("msg_title")
    val msgTitle: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("positive_button_text")
    val positiveButtonText: String?,
    @SerializedName("url")
    val url: String?
)
