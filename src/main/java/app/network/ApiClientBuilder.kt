package app.network

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.CallAdapter

import kotlinx.coroutines.flow.MutableStateFlow

import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.Executor

import javax.inject.Provider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.internal.http.HttpMethod

/**
 * Builder whose untyped fields are reused by its different roles: a service builder,
 * a request builder, a keyed state holder and a provider of a scheduler.
 */
@Suppress("UNCHECKED_CAST")
class ApiClientBuilder : Factory<Any> {
    /**
     * Each field is untyped because its meaning depends on the role the constructor set up; the
     * casts below only hold in that role.
     */
    @JvmField
    var baseUrl: Any? = null

    @JvmField
    var headers: Any? = null

    @JvmField
    var tags: Any? = null

    @JvmField
    var url: Any? = null

    @JvmField
    var requestBody: Any? = null

    /**
     * This sets up the keyed-state role. Tags holds a mutable copy of initialState, and baseUrl
     * and headers hold per-key maps that putTag notifies.
     */
    constructor(initialState: Map<String, Any?>) {
        tags = initialState.toMutableMap()
        url = LinkedHashMap<String, Any?>()
        baseUrl = LinkedHashMap<String, Any?>()
        headers = LinkedHashMap<String, Any?>()
        requestBody = ApiClientBuilderCallback(this, 0)
    }

    /**
     * Kind 3 sets up the request role, with empty tags, method GET and a Headers.Builder for headers. Any
     * other kind sets up the service role, with empty converter and adapter lists.
     */
    constructor(kind: Int) {
        when (kind) {
            3 -> {
                tags = LinkedHashMap<Any?, Any?>()
                baseUrl = "GET"
                headers = Headers.Builder()
            }
            else -> {
                headers = ArrayList<Any?>()
                requestBody = ArrayList<Any?>()
            }
        }
    }

    /**
     * Every field stays null here, so each one must be assigned before get() or build() casts it.
     */
    constructor()

    /**
     * Parses [url] as the base URL; it has to end in a slash.
     */
    fun setBaseUrl(url: String) {
        val parsedUrl: HttpUrl = url.toHttpUrl()
        val pathSegments = parsedUrl.pathSegments
        if ("" != pathSegments.get(pathSegments.size - 1)) {
            throw IllegalArgumentException("baseUrl must end in /: $parsedUrl")
        }
        baseUrl = parsedUrl
    }

    /**
     * Creates the service client from the base URL, the call factory and the registered factories.
     */
    fun build(): Retrofit {
        if ((baseUrl as HttpUrl?) == null) {
            throw IllegalStateException("Base URL required.")
        }
        val callFactory = url as OkHttpClient?
        val client = callFactory ?: OkHttpClient()
        val builder = Retrofit.Builder().baseUrl(baseUrl as HttpUrl).callFactory(client)
        // Registered factories stay ahead of the defaults Retrofit's builder appends; built-in
        // converters still go first.
        (requestBody as ArrayList<Any?>).forEach { builder.addCallAdapterFactory(it as CallAdapter.Factory) }
        (headers as ArrayList<Any?>).forEach { builder.addConverterFactory(it as Converter.Factory) }
        return builder.build()
    }

    /**
     * Creates the request from the URL, method, headers, body and tags set so far.
     */
    fun buildRequest(): Request {
        val requestUrl = (url as HttpUrl?) ?: throw IllegalStateException("url == null")
        // In the request role, baseUrl holds the method name that setMethod stores, defaulting to
        // "GET".
        val method = baseUrl as String
        val builtHeaders = (headers as Headers.Builder).build()
        val body = requestBody as RequestBody?
        val tagMap = tags as LinkedHashMap<Any?, Any?>
        // The request copies the tags, so a later setTag leaves an already built request unchanged.
        val request = Request.Builder().url(requestUrl).headers(builtHeaders).method(method, body)
        tagMap.forEach { (type, tag) -> request.tag(type as Class<in Any>, tag) }
        return request.build()
    }

    /**
     * Sets the `Cache-Control` header, or removes it when [cacheControl] is empty.
     */
    fun cacheControl(cacheControl: CacheControl) {
        val value = cacheControl.toString()
        // An empty value removes the header instead of sending a blank one.
        if (value.length == 0) {
            (headers as Headers.Builder).removeAll("Cache-Control")
        } else {
            header("Cache-Control", value)
        }
    }

    fun header(name: String, value: String) {
        (headers as Headers.Builder).set(name, value)
    }

    /**
     * Replaces all headers on this builder with [headers].
     */
    fun headers(headers: Headers) {
        this.headers = headers.newBuilder()
    }

    /**
     * Sets the HTTP method with an optional body.
     *
     * @throws IllegalArgumentException if the method is empty or the body does not fit the method.
     */
    fun setMethod(method: String, body: RequestBody?) {
        // Blank methods fail here before any body check.
        require(method.length > 0) { "method.isEmpty() == true" }
        if (body == null) {
            // These methods are rejected without a body.
            if ((method == "POST" || method == "PUT" || method == "PATCH") || (method == "PROPPATCH" || method == "REPORT")) {
                throw IllegalArgumentException("method $method must have a request body.")
            }
        } else if (!HttpMethod.permitsRequestBody(method)) {
            // A body is only allowed when HttpMethod.permitsRequestBody accepts the method.
            throw IllegalArgumentException("method $method must not have a request body.")
        }
        // The method and body are only stored once both checks pass.
        baseUrl = method
        requestBody = body
    }

    /**
     * In the provider role every field holds a provider, and all five are resolved again on each
     * call, so each call builds a new l1.a_2.
     */
    override fun get(): Any {
        val executor = (tags as Provider<*>).get() as Executor
        val backends = (url as Provider<*>).get() as BackendRegistry
        val scheduler = (baseUrl as Provider<*>).get() as WorkScheduler
        val store = (headers as Provider<*>).get() as EventStore
        val guard = (requestBody as Provider<*>).get() as SynchronizationGuard
        return DefaultScheduler(executor, backends, scheduler, store, guard)
    }

    /**
     * Stores [value] under [key] and pushes it to the flows observing that key.
     */
    fun putTag(key: String, value: Any?) {
        (tags as LinkedHashMap<String, Any?>)[key] = value
        // The value is stored first, so a key with no flow keeps it for later readers. Both maps
        // are checked, so one key can notify two flows.
        val flow = (baseUrl as LinkedHashMap<String, MutableStateFlow<Any?>>)[key]
        if (flow != null) flow.value = value
        val mutableFlow = (headers as LinkedHashMap<String, MutableStateFlow<Any?>>)[key]
        if (mutableFlow != null) mutableFlow.value = value
    }

    /**
     * Sets the tag for [clazz]; null removes it.
     */
    fun setTag(clazz: Class<*>, value: Any?) {
        // A null value removes the tag.
        if (value == null) {
            (tags as LinkedHashMap<Class<*>, Any?>).remove(clazz)
            return
        }
        if ((tags as LinkedHashMap<Class<*>, Any?>).isEmpty()) {
            tags = LinkedHashMap<Class<*>, Any?>()
        }
        val tagMap = tags as LinkedHashMap<Class<*>, Any?>
        // Class.cast throws ClassCastException when the value is not an instance of clazz. The
        // value is non-null here, so the !! cannot fail.
        val cast = clazz.cast(value)
        tagMap[clazz] = cast!!
    }

    /**
     * Sets the URL target of this request; `ws:` and `wss:` are mapped to `http:` and `https:`.
     */
    fun url(url: String) {
        var finalUrl = url
        if (url.startsWith("ws:", ignoreCase = true)) {
            finalUrl = "http:" + url.substring(3)
        } else if (url.startsWith("wss:", ignoreCase = true)) {
            finalUrl = "https:" + url.substring(4)
        }
        this.url = finalUrl.toHttpUrl()
    }

    // The names the request role's callers use.
    fun setUrl(target: String): ApiClientBuilder = apply { url(target) }

    fun setHeaders(newHeaders: Headers) = headers(newHeaders)

    fun addHeader(name: String, value: String) {
        (headers as Headers.Builder).add(name, value)
    }

    /**
     * Service role: the client that makes the calls, kept in [url].
     */
    fun setOkHttpClient(client: OkHttpClient) {
        url = client
    }

    /**
     * Service role: a converter factory, kept in [headers] after those added before it.
     */
    fun addConverterFactory(factory: Converter.Factory) {
        (headers as ArrayList<Any?>).add(factory)
    }
}
