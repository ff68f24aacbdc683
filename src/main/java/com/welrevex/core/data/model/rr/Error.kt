package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName as b_2

/**
 * Inside this package, the name Error means this class, not kotlin.Error.
 */
data class Error(
    @b_2("msg_title")
    val msgTitle: String?,
    @b_2("message")
    val message: String?,
    @b_2("positive_button_text")
    val positiveButtonText: String?,
    @b_2("url")
    val url: String?
)
