/*
 * Holds the integer read from the JSON key "tokenStatus"; Moshi parses it with
 * TokenStatusResponseJsonAdapter.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenStatusResponse(
        @Json(name = "tokenStatus")
        val tokenStatus: Int
) {

    companion object;

}
