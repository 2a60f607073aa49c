/*
 * Replaces any User-Agent header on every request with one string. The string is built once, when
 * the companion object loads, from the app version and the device's Android release, manufacturer
 * and model.
 */
package app.remote

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the app, its version and the device in the User-Agent header of every API call.
 */
class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", USER_AGENT).build())

    private companion object {
        val USER_AGENT = "KetoDietTracker/4.12.13 (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
