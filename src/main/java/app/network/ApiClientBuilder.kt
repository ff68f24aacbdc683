package app.network

import C4.Q_2
import C4.Y_2
import C4.d_2
import C4.j

import X3.E0_2
import X3.j0_2

import androidx.recyclerview.widget.h_2

import h1.f_2

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.Executor

import l4.C_2
import l4.E_2
import l4.G
import l4.g_2
import l4.u_2
import l4.v
import l4.w

import w3.A_2

/**
 * Builder whose untyped fields are reused by its different roles: a service builder,
 * a request builder, a keyed state holder and a provider of a scheduler.
 */
@Suppress("UNCHECKED_CAST")
class ApiClientBuilder : i1.b_2 {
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
     * Kind 3 sets up the request role, with empty tags, method GET and a u_2 for headers. Any
     * other kind sets up the service role, with empty converter and adapter lists and tags set to
     * Q_2.b.
     */
    constructor(kind: Int) {
        when (kind) {
            3 -> {
                tags = LinkedHashMap<Any?, Any?>()
                baseUrl = "GET"
                headers = u_2()
            }
            else -> {
                val platform = Q_2.b
                headers = ArrayList<Any?>()
                requestBody = ArrayList<Any?>()
                tags = platform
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
        val urlBuilder = h_2()
        urlBuilder.g(null, url)
        val parsedUrl: w = urlBuilder.a()
        val pathSegments = parsedUrl.f
        if ("" != pathSegments.get(pathSegments.size - 1)) {
            throw IllegalArgumentException("baseUrl must end in /: $parsedUrl")
        }
        baseUrl = parsedUrl
    }

    /**
     * Creates the service client from the base URL, the call factory and the registered factories.
     */
    fun build(): Y_2 {
        if ((baseUrl as w?) == null) {
            throw IllegalStateException("Base URL required.")
        }
        val callFactory = url as C_2?
        val client = callFactory ?: C_2()
        val executor: Executor = (tags as Q_2).a()
        // The list is copied so that appending the defaults never changes the registered list.
        // Registered factories stay ahead of j.a and the executor-based default.
        val adapterFactories = ArrayList<Any?>(requestBody as ArrayList<Any?>)
        val defaultAdapterFactory = C4.p_2(executor)
        adapterFactories.addAll(Arrays.asList<d_2>(j.a, defaultAdapterFactory))
        val converters = headers as ArrayList<Any?>
        // The capacity is the registered count plus the two fixed entries: built-ins go first and
        // C4.C_2.a goes last.
        val converterFactories = ArrayList<Any?>(converters.size + 2)
        val builtInConverters = C4.b_2()
        builtInConverters.a = true
        converterFactories.add(builtInConverters)
        converterFactories.addAll(converters)
        converterFactories.addAll(Collections.singletonList(C4.C_2.a))
        // The client gets read-only views over fresh copies, so later changes to this builder do
        // not reach it.
        return Y_2(
            client,
            baseUrl as w,
            Collections.unmodifiableList(converterFactories),
            Collections.unmodifiableList(adapterFactories),
            executor
        )
    }

    /**
     * Creates the request from the URL, method, headers, body and tags set so far.
     */
    fun buildRequest(): E_2 {
        val requestUrl = (url as w?) ?: throw IllegalStateException("url == null")
        // In the request role, baseUrl holds the method name that setMethod stores, defaulting to
        // "GET".
        val method = baseUrl as String
        val builtHeaders = (headers as u_2).e()
        val body = requestBody as G?
        val tagMap = tags as LinkedHashMap<Any?, Any?>
        // Empty tags share A_2.a. Otherwise the map is copied, so a later setTag leaves an already
        // built request unchanged.
        val immutableTags = if (tagMap.isEmpty()) {
            A_2.a
        } else {
            Collections.unmodifiableMap(LinkedHashMap(tagMap))
        }
        return E_2(requestUrl, method, builtHeaders, body, immutableTags)
    }

    /**
     * Sets the `Cache-Control` header, or removes it when [cacheControl] is empty.
     */
    fun cacheControl(cacheControl: g_2) {
        val value = cacheControl.toString()
        // An empty value removes the header instead of sending a blank one.
        if (value.length == 0) {
            (headers as u_2).g("Cache-Control")
        } else {
            header("Cache-Control", value)
        }
    }

    fun header(name: String, value: String) {
        (headers as u_2).h(name, value)
    }

    /**
     * Replaces all headers on this builder with [headers].
     */
    fun headers(headers: v) {
        this.headers = headers.d()
    }

    /**
     * Sets the HTTP method with an optional body.
     *
     * @throws IllegalArgumentException if the method is empty or the body does not fit the method.
     */
    fun setMethod(method: String, body: G?) {
        // Blank methods fail here before any body check.
        require(method.length > 0) { "method.isEmpty() == true" }
        if (body == null) {
            // These methods are rejected without a body.
            if ((method == "POST" || method == "PUT" || method == "PATCH") || (method == "PROPPATCH" || method == "REPORT")) {
                throw IllegalArgumentException("method $method must have a request body.")
            }
        } else if (!K3.a_2.z(method)) {
            // A body is only allowed when K3.a_2.z accepts the method.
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
        val executor = (tags as u3.a_2).get() as Executor
        val backends = (url as u3.a_2).get() as f_2
        val scheduler = (baseUrl as I.c_2).get() as m1.c_2
        val store = (headers as u3.a_2).get() as n1.d_2
        val guard = (requestBody as u3.a_2).get() as o1.c_2
        return l1.a_2(executor, backends, scheduler, store, guard)
    }

    /**
     * Stores [value] under [key] and pushes it to the flows observing that key.
     */
    fun putTag(key: String, value: Any?) {
        (tags as LinkedHashMap<String, Any?>)[key] = value
        // The value is stored first, so a key with no flow keeps it for later readers. Both maps
        // are checked, so one key can notify two flows.
        val flow = (baseUrl as LinkedHashMap<String, j0_2>)[key]
        if (flow != null) (flow as E0_2).k(value)
        val mutableFlow = (headers as LinkedHashMap<String, j0_2>)[key]
        if (mutableFlow != null) (mutableFlow as E0_2).k(value)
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
        val urlBuilder = h_2()
        urlBuilder.g(null, finalUrl)
        this.url = urlBuilder.a()
    }
}
