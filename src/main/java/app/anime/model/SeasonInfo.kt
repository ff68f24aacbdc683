/*
 * Describes a season by its number, its name and a non-null integer post id.
 */
package app.anime.model

data class SeasonInfo(val seasonNumber: Int, val seasonName: String, val postId: Int)
