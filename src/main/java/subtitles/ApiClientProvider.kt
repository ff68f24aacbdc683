/*
 * Builds the OpenSubtitles Retrofit service: an ApiClientBuilder gets the API base URL and a Gson
 * converter added to its headers list, and then creates an OpenSubtitlesApi proxy.
 */
package subtitles

import app.network.ApiClientBuilder
import retrofit2.converter.gson.GsonConverterFactory

object ApiClientProvider : () -> OpenSubtitlesApi {
    override fun invoke(): OpenSubtitlesApi {
        val builder = ApiClientBuilder(1)
        builder.setBaseUrl("https://api.opensubtitles.com/api/v1/")
        val converter = GsonConverterFactory.create()
        (builder.headers as ArrayList<Any?>).add(converter)

        return builder.build().create(OpenSubtitlesApi::class.java) as OpenSubtitlesApi
    }
}
