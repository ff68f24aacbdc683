/*
 * Holds the MovieBoxSubject list read from subjects, which is null when the key is absent.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxRankingData(
    @SerializedName("subjects") val subjects: List<MovieBoxSubject>?
)
