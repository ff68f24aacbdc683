/*
 * Each invoke() builds a new paging source for the fixed title, with the repository's current API
 * key.
 */
package app.stream

class TmdbRequestFactory(private val movieData: TmdbRepository, private val title: String) :
    () -> MovieSearchPagingSource {
    override fun invoke(): MovieSearchPagingSource {
        return MovieSearchPagingSource(movieData.api, title, movieData.getApiKey())
    }
}
