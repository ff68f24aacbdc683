package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so a credits object built with missing values
 * still constructs; callers must null-check id, cast and crew.
 */
data class MovieCredits(
    @b_2("id")
    val id: Int? = null,
    @b_2("cast")
    val cast: List<Cast>? = null,
    @b_2("crew")
    val crew: List<Crew>? = null
) {
    /**
     * Unlike Crew, carries character, castId and order; order may be null, so sorting by it needs
     * a fallback.
     */
    data class Cast(
        @b_2("adult")
        val adult: Boolean? = null,
        @b_2("gender")
        val gender: Int? = null,
        @b_2("id")
        val id: Int? = null,
        @b_2("known_for_department")
        val knownForDepartment: String? = null,
        @b_2("name")
        val name: String? = null,
        @b_2("original_name")
        val originalName: String? = null,
        @b_2("popularity")
        val popularity: Double? = null,
        @b_2("profile_path")
        val profilePath: String? = null,
        @b_2("cast_id")
        val castId: Int? = null,
        @b_2("character")
        val character: String? = null,
        @b_2("credit_id")
        val creditId: String? = null,
        @b_2("order")
        val order: Int? = null
    )


    /**
     * Department and job are separate nullable fields.
     */
    data class Crew(
        @b_2("adult")
        val adult: Boolean? = null,
        @b_2("gender")
        val gender: Int? = null,
        @b_2("id")
        val id: Int? = null,
        @b_2("known_for_department")
        val knownForDepartment: String? = null,
        @b_2("name")
        val name: String? = null,
        @b_2("original_name")
        val originalName: String? = null,
        @b_2("popularity")
        val popularity: Double? = null,
        @b_2("profile_path")
        val profilePath: String? = null,
        @b_2("credit_id")
        val creditId: String? = null,
        @b_2("department")
        val department: String? = null,
        @b_2("job")
        val job: String? = null
    )
}
