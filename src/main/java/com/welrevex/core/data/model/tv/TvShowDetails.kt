/*
 * Describes a TV show's details as Gson-mapped Kotlin data classes, with one nested class for each
 * kind of JSON object the details can contain. Each @SerializedName string must match the JSON key
 * exactly, so a Kotlin property can be renamed freely but changing the annotation string stops
 * that field from being filled. Every property is nullable, so a key that is missing or set to
 * JSON null yields null rather than an error, and callers must handle null on each read.
 */
package com.welrevex.core.data.model.tv

import com.google.gson.annotations.SerializedName

/**
 * The nested types below are referenced only through these lists and objects. Dates are kept as
 * raw strings and never parsed here. The default on externalIds applies when an instance is built
 * in Kotlin code, so omitting that argument gives null.
 */
data class TvShowDetails(
    @SerializedName("adult") val adult: Boolean?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("created_by") val createdBy: List<CreatedBy>?,
    @SerializedName("episode_run_time") val episodeRunTime: List<Int>?,
    @SerializedName("first_air_date") val firstAirDate: String?,
    @SerializedName("genres") val genres: List<Genre>?,
    @SerializedName("homepage") val homepage: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("in_production") val inProduction: Boolean?,
    @SerializedName("languages") val languages: List<String>?,
    @SerializedName("last_air_date") val lastAirDate: String?,
    @SerializedName("last_episode_to_air") val lastEpisodeToAir: LastEpisodeToAir?,
    @SerializedName("name") val name: String?,
    @SerializedName("networks") val networks: List<Network>?,
    @SerializedName("next_episode_to_air") val nextEpisodeToAir: NextEpisodeToAir?,
    @SerializedName("number_of_episodes") val numberOfEpisodes: Int?,
    @SerializedName("number_of_seasons") val numberOfSeasons: Int?,
    @SerializedName("origin_country") val originCountry: List<String>?,
    @SerializedName("original_language") val originalLanguage: String?,
    @SerializedName("original_name") val originalName: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("popularity") val popularity: Double?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("production_companies") val productionCompanies: List<ProductionCompany>?,
    @SerializedName("production_countries") val productionCountries: List<ProductionCountry>?,
    @SerializedName("seasons") val seasons: List<Season>?,
    @SerializedName("spoken_languages") val spokenLanguages: List<SpokenLanguage>?,
    @SerializedName("status") val status: String?,
    @SerializedName("tagline") val tagline: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("vote_average") val voteAverage: Double?,
    @SerializedName("vote_count") val voteCount: Int?,
    @SerializedName("external_ids") val externalIds: ExternalIds? = null,
) {
    // Entries in createdBy have their own id and creditId, so one person appearing twice can still
    // be told apart by creditId.
    data class CreatedBy(
        @SerializedName("id") val id: Int?,
        @SerializedName("credit_id") val creditId: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("profile_path") val profilePath: String?
    )

    // id and name are kept as delivered, with no lookup against any other table.
    data class Genre(
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?
    )

    // Has the same fields as NextEpisodeToAir but is a separate type, so a value of one cannot be
    // passed where the other is expected.
    data class LastEpisodeToAir(
        @SerializedName("air_date") val airDate: String?,
        @SerializedName("episode_number") val episodeNumber: Int?,
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("overview") val overview: String?,
        @SerializedName("production_code") val productionCode: String?,
        @SerializedName("season_number") val seasonNumber: Int?,
        @SerializedName("still_path") val stillPath: String?,
        @SerializedName("vote_average") val voteAverage: Double?,
        @SerializedName("vote_count") val voteCount: Int?
    )

    // originCountry is a single string here, unlike the show's top-level originCountry, which is a
    // list.
    data class Network(
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("logo_path") val logoPath: String?,
        @SerializedName("origin_country") val originCountry: String?
    )

    // Mirrors LastEpisodeToAir field for field, so a change to one usually needs the same change
    // in the other.
    data class NextEpisodeToAir(
        @SerializedName("air_date") val airDate: String?,
        @SerializedName("episode_number") val episodeNumber: Int?,
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("overview") val overview: String?,
        @SerializedName("production_code") val productionCode: String?,
        @SerializedName("season_number") val seasonNumber: Int?,
        @SerializedName("still_path") val stillPath: String?,
        @SerializedName("vote_average") val voteAverage: Double?,
        @SerializedName("vote_count") val voteCount: Int?
    )

    // logoPath may be null for companies without a logo.
    data class ProductionCompany(
        @SerializedName("id") val id: Int?,
        @SerializedName("logo_path") val logoPath: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("origin_country") val originCountry: String?
    )

    // iso31661 holds the ISO 3166-1 country code from the iso_3166_1 key, next to its display
    // name.
    data class ProductionCountry(
        @SerializedName("iso_3166_1") val iso31661: String?,
        @SerializedName("name") val name: String?
    )

    // seasonNumber and episodeCount come straight from JSON, and nothing checks them against the
    // show's numberOfSeasons or numberOfEpisodes.
    data class Season(
        @SerializedName("air_date") val airDate: String?,
        @SerializedName("episode_count") val episodeCount: Int?,
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("overview") val overview: String?,
        @SerializedName("poster_path") val posterPath: String?,
        @SerializedName("season_number") val seasonNumber: Int?
    )

    // iso6391 holds the ISO 639-1 language code, while englishName and name give the language's
    // name in English and in the language itself.
    data class SpokenLanguage(
        @SerializedName("english_name") val englishName: String?,
        @SerializedName("iso_639_1") val iso6391: String?,
        @SerializedName("name") val name: String?
    )
}
