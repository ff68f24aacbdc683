package app.garnetix

import C4.Y_2
import D4.a_2
import com.google.gson.GsonBuilder
import com.welrevex.core.data.api.GarneTixApiService
import com.welrevex.core.data.api.PluginApiService
import com.welrevex.core.data.model.rr.DecodedConfig
import config.AppConfigHolder
import l4.B_2
import l4.C_2
import l4.f_2
import java.util.concurrent.TimeUnit

object InterceptorHolder {

    val networkInterceptor = NavCallback(0)
    val applicationInterceptor = NavCallback(1)
    var proxy: f_2? = null

    suspend fun fetchMediaFusionStream(
        service: PluginApiService,
        url: String
    ): Any? {

        // Request headers imitate the Stremio desktop shell.
        val fakeChrome =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 15_4_1) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) QtWebEngine/5.15.2 Chrome/83.0.4103.122 " +
                    "Safari/537.36 StremioShell/4.4.168"

        return service.getMediaFusion(
            mediaFusionApiUrl = url,
            userAgent = fakeChrome,
            accept = "*/*",
            origin = "https://app.strem.io",
            secFetchSite = "cross-site",
            secFetchMode = "cors",
            secFetchDest = "empty",
            referrer = "https://app.strem.io/shell-v4.4/"
        )
    }

    fun getTmdbService(): Y_2 {
        val policy = z4.b_2()
        policy.b = 4
        val clientBuilder = B_2().apply {
            a(1L, TimeUnit.MINUTES)
            b(60L)
            c(60L)
            c.add(policy)
            c.add(applicationInterceptor)
            d.add(networkInterceptor)
            proxy?.let { k_2 = it }
        }
        val client: C_2 = C_2(clientBuilder)

        val builder = A0.b_2(1)
        builder.a("https://api.themoviedb.org/")
        builder.b = client
        (builder.i as ArrayList<Any?>).add(a_2.c())

        return builder.b()
    }
    fun getGarneTixService(): GarneTixApiService {

        val policy = z4.b_2()
        policy.b = 4

        val clientBuilder = B_2().apply {
            a(1L, TimeUnit.MINUTES)
            b(60L)
            c(60L)
            c.add(policy)
            c.add(applicationInterceptor)
            d.add(networkInterceptor)
            proxy?.let { k_2 = it }
        }
        val client = C_2(clientBuilder)

        val base = AppConfigHolder.data
            ?.let {
                DecodedConfig(encodedData = it, verified = AppConfigHolder.verified ?: return@let null)
            }
            ?.data
            ?.garneTix
            ?.authUrl
            ?.takeIf { it.isNotEmpty() }
            ?: "https://auth.garnetix.xyz/"

        val builder = A0.b_2(1)
        builder.a(base)
        builder.b = client
        (builder.i as ArrayList<Any?>).add(a_2(GsonBuilder().create()))
        return builder.b().c(GarneTixApiService::class.java) as GarneTixApiService
    }
}
