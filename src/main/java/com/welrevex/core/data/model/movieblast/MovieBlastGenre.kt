package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable, so entries may lack id or name.
 */
data class MovieBlastGenre(
    @field:b_2("id") val id: Int?,
    @field:b_2("name") val name: String?
)
