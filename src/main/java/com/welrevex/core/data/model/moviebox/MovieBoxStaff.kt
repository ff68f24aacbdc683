/*
 * Gson maps one staff entry: a numeric staffType plus name, character and avatarUrl strings. Each
 * field is nullable because the JSON may omit it.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxStaff(
    @SerializedName("staffType") val staffType: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("character") val character: String?,
    @SerializedName("avatarUrl") val avatarUrl: String?
)
