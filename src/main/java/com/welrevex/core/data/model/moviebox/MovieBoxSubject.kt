/*
 * Gson maps one subject here: text metadata, a cover, and staff, dub and resourceDetectors lists.
 * Every field is nullable. Two derived flags classify the subject by its subjectType code.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxSubject(
    @SerializedName("title") val title: String?,
    @SerializedName("subjectId") val subjectId: String?,
    @SerializedName("subjectType") val subjectType: Int?,
    @SerializedName("cover") val cover: MovieBoxCover?,
    @SerializedName("imdbRatingValue") val imdbRatingValue: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("releaseDate") val releaseDate: String?,
    @SerializedName("duration") val duration: String?,
    @SerializedName("genre") val genre: String?,
    @SerializedName("staffList") val staffList: List<MovieBoxStaff>?,
    @SerializedName("dubs") val dubs: List<MovieBoxDub>?,
    @SerializedName("resourceDetectors") val resourceDetectors: List<MovieBoxResourceDetector>?
) {
    /**
     * Only subjectType 1 counts as a movie; null or any other value gives false.
     */
    val isMovie: Boolean get() = subjectType == 1
    /**
     * Types 2 and 7 both count as series. A null subjectType makes both flags false, and other
     * values such as 3 match neither flag.
     */
    val isSeries: Boolean get() = subjectType == 2 || subjectType == 7
}
