/*
 * Checks how RegionHostInterceptor picks the host of backend requests. When the API host property
 * holds the local server's address, calls go there; when it is cleared, the RU host is used only
 * after it is enabled. UserAgentInterceptor comes later in the chain, so the request carried by
 * the response shows both changes.
 */
package app.remote

import keto.server.KetoServer
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegionHostInterceptorTest {

    @Test
    fun backendCallsGoToTheLocalServerWhenItIsSet() {
        KetoServer.ensureStarted()
        val http = OkHttpClient.Builder()
            .addInterceptor(RegionHostInterceptor(true))
            .addInterceptor(UserAgentInterceptor())
            .build()
        val request = Request.Builder()
            .url("https://backend.nutrition-service.example/apiplatform5/token/status")
            .build()

        http.newCall(request).execute().use {
            assertEquals(200, it.code)
            // The response's request is the one after the interceptors ran, so its port is the
            // rewritten one. It must match the port of the address in the API host property.
            assertEquals(System.getProperty(RegionHostInterceptor.API_HOST_PROPERTY)!!.toHttpUrl().port, it.request.url.port)
            assertTrue(it.request.header("User-Agent")!!.startsWith("KetoDietTracker/"))
            assertTrue(it.body!!.string().contains("tokenStatus"))
        }
    }

    @Test
    fun withoutALocalServerRuUsersGetTheRegionHost() {
        // clearProperty returns the old value, and the finally block puts it back for later tests.
        // A null means nothing was set, so there is nothing to restore.
        val saved = System.clearProperty(RegionHostInterceptor.API_HOST_PROPERTY)
        try {
            val url = "https://backend.nutrition-service.example/apiplatform6/eaten".toHttpUrl()
            val interceptor = RegionHostInterceptor(false)
            // Built with false and with the property cleared, the interceptor leaves the URL
            // unchanged until the RU host is switched on.
            assertEquals(url, interceptor.rewrite(url))
            interceptor.setRuHostEnabled(true)
            assertEquals("https://${RegionHostInterceptor.RU_HOST}/apiplatform6/eaten".toHttpUrl(), interceptor.rewrite(url))
        } finally {
            if (saved != null) System.setProperty(RegionHostInterceptor.API_HOST_PROPERTY, saved)
        }
    }
}
