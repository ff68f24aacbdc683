/*
 * Describes the JSON shape of a movie's credits, which Gson fills by matching each SerializedName
 * key and splitting people into a cast list and a crew list.
 */
package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a missing key leaves null instead of failing;
 * callers must handle null lists as well as empty ones.
 */
data class MovieCredits(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("cast")
    val cast: List<Cast>? = null,
    @SerializedName("crew")
    val crew: List<Crew>? = null
) {
    /**
     * Holds one cast entry; order and castId are read as given, and nothing here sorts the list by
     * order.
     */
    data class Cast(
        @SerializedName("adult")
        val adult: Boolean? = null,
        @SerializedName("gender")
        val gender: Int? = null,
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("known_for_department")
        val knownForDepartment: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("original_name")
        val originalName: String? = null,
        @SerializedName("popularity")
        val popularity: Double? = null,
        @SerializedName("profile_path")
        val profilePath: String? = null,
        @SerializedName("cast_id")
        val castId: Int? = null,
        @SerializedName("character")
        val character: String? = null,
        @SerializedName("credit_id")
        val creditId: String? = null,
        @SerializedName("order")
        val order: Int? = null
    )


    /**
     * Holds one crew entry; it shares the person fields with Cast but carries department and job
     * instead of character and order, with no common supertype.
     */
    data class Crew(
        @SerializedName("adult")
        val adult: Boolean? = null,
        @SerializedName("gender")
        val gender: Int? = null,
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("known_for_department")
        val knownForDepartment: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("original_name")
        val originalName: String? = null,
        @SerializedName("popularity")
        val popularity: Double? = null,
        @SerializedName("profile_path")
        val profilePath: String? = null,
        @SerializedName("credit_id")
        val creditId: String? = null,
        @SerializedName("department")
        val department: String? = null,
        @SerializedName("job")
        val job: String? = null
    )
}
