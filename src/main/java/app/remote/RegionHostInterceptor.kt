/*
 * Rewrites each request's URL before the request goes on. A system-property URL that parses wins
 * and replaces the scheme, host and port. Otherwise the RU flag swaps only the host, and otherwise
 * the URL passes through unchanged. The flag is volatile, so a call to setRuHostEnabled from any
 * thread is seen by the next request.
 */
package app.remote

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends API calls to the host of the user's region: users whose SIM country is RU ([ruHostEnabled])
 * are served from [RU_HOST]. When the system property [API_HOST_PROPERTY] holds a URL such as
 * `http://127.0.0.1:8765/`, every call goes to that server instead (the local backend of stubs/);
 * the path of the call is kept either way.
 */
class RegionHostInterceptor(@Volatile private var ruHostEnabled: Boolean) : Interceptor {

    fun setRuHostEnabled(enabled: Boolean) {
        ruHostEnabled = enabled
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = rewrite(request.url)
        // The request is rebuilt only when the URL changed, and an unchanged request goes on as it
        // is.
        return chain.proceed(if (url == request.url) request else request.newBuilder().url(url).build())
    }

    internal fun rewrite(url: HttpUrl): HttpUrl {
        // The property is read on every call, so setting or clearing it takes effect without
        // rebuilding the client. An unparsable value gives null and is ignored.
        val server = System.getProperty(API_HOST_PROPERTY)?.toHttpUrlOrNull()
        return when {
            server != null -> url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            // This keeps the original scheme and port.
            ruHostEnabled -> url.newBuilder().host(RU_HOST).build()
            else -> url
        }
    }

    companion object {
        /** The system property that points the API at another server, e.g. the local one. */
        const val API_HOST_PROPERTY = "keto.server.url"

        const val RU_HOST = "ru.backend.nutrition-service.example"
    }
}
