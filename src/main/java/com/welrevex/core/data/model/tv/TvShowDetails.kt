package com.welrevex.core.data.model.tv

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable, including id, so any field may be null and callers must handle that
 * case. externalIds is the only one with a default, so a constructor call can leave it out and it
 * stays null.
 */
data class TvShowDetails(
    @b_2("adult") val adult: Boolean?,
    @b_2("backdrop_path") val backdropPath: String?,
    @b_2("created_by") val createdBy: List<CreatedBy>?,
    @b_2("episode_run_time") val episodeRunTime: List<Int>?,
    @b_2("first_air_date") val firstAirDate: String?,
    @b_2("genres") val genres: List<Genre>?,
    @b_2("homepage") val homepage: String?,
    @b_2("id") val id: Int?,
    @b_2("in_production") val inProduction: Boolean?,
    @b_2("languages") val languages: List<String>?,
    @b_2("last_air_date") val lastAirDate: String?,
    @b_2("last_episode_to_air") val lastEpisodeToAir: LastEpisodeToAir?,
    @b_2("name") val name: String?,
    @b_2("networks") val networks: List<Network>?,
    @b_2("next_episode_to_air") val nextEpisodeToAir: NextEpisodeToAir?,
    @b_2("number_of_episodes") val numberOfEpisodes: Int?,
    @b_2("number_of_seasons") val numberOfSeasons: Int?,
    @b_2("origin_country") val originCountry: List<String>?,
    @b_2("original_language") val originalLanguage: String?,
    @b_2("original_name") val originalName: String?,
    @b_2("overview") val overview: String?,
    @b_2("popularity") val popularity: Double?,
    @b_2("poster_path") val posterPath: String?,
    @b_2("production_companies") val productionCompanies: List<ProductionCompany>?,
    @b_2("production_countries") val productionCountries: List<ProductionCountry>?,
    @b_2("seasons") val seasons: List<Season>?,
    @b_2("spoken_languages") val spokenLanguages: List<SpokenLanguage>?,
    @b_2("status") val status: String?,
    @b_2("tagline") val tagline: String?,
    @b_2("type") val type: String?,
    @b_2("vote_average") val voteAverage: Double?,
    @b_2("vote_count") val voteCount: Int?,
    @b_2("external_ids") val externalIds: ExternalIds? = null,
) {
    data class CreatedBy(
        @b_2("id") val id: Int?,
        @b_2("credit_id") val creditId: String?,
        @b_2("name") val name: String?,
        @b_2("profile_path") val profilePath: String?
    )

    data class Genre(
        @b_2("id") val id: Int?,
        @b_2("name") val name: String?
    )

    // airDate is a plain String that is never parsed here, so any format, or an empty value, is
    // accepted unchanged.
    data class LastEpisodeToAir(
        @b_2("air_date") val airDate: String?,
        @b_2("episode_number") val episodeNumber: Int?,
        @b_2("id") val id: Int?,
        @b_2("name") val name: String?,
        @b_2("overview") val overview: String?,
        @b_2("production_code") val productionCode: String?,
        @b_2("season_number") val seasonNumber: Int?,
        @b_2("still_path") val stillPath: String?,
        @b_2("vote_average") val voteAverage: Double?,
        @b_2("vote_count") val voteCount: Int?
    )

    data class Network(
        @b_2("id") val id: Int?,
        @b_2("name") val name: String?,
        @b_2("logo_path") val logoPath: String?,
        @b_2("origin_country") val originCountry: String?
    )

    // This has the same properties as LastEpisodeToAir but is a separate type, so one cannot be
    // passed where the other is expected.
    data class NextEpisodeToAir(
        @b_2("air_date") val airDate: String?,
        @b_2("episode_number") val episodeNumber: Int?,
        @b_2("id") val id: Int?,
        @b_2("name") val name: String?,
        @b_2("overview") val overview: String?,
        @b_2("production_code") val productionCode: String?,
        @b_2("season_number") val seasonNumber: Int?,
        @b_2("still_path") val stillPath: String?,
        @b_2("vote_average") val voteAverage: Double?,
        @b_2("vote_count") val voteCount: Int?
    )

    data class ProductionCompany(
        @b_2("id") val id: Int?,
        @b_2("logo_path") val logoPath: String?,
        @b_2("name") val name: String?,
        @b_2("origin_country") val originCountry: String?
    )

    data class ProductionCountry(
        @b_2("iso_3166_1") val iso31661: String?,
        @b_2("name") val name: String?
    )

    // No range is checked here, so a zero, negative or null seasonNumber or episodeCount is kept
    // as given.
    data class Season(
        @b_2("air_date") val airDate: String?,
        @b_2("episode_count") val episodeCount: Int?,
        @b_2("id") val id: Int?,
        @b_2("name") val name: String?,
        @b_2("overview") val overview: String?,
        @b_2("poster_path") val posterPath: String?,
        @b_2("season_number") val seasonNumber: Int?
    )

    data class SpokenLanguage(
        @b_2("english_name") val englishName: String?,
        @b_2("iso_639_1") val iso6391: String?,
        @b_2("name") val name: String?
    )
}
