/*
 * Declares one suspending Retrofit POST to eaten that sends an EatenInfoRequest as the request
 * body and discards the response body.
 */
package app.remote

import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.EatenInfoRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The tracker that hears what the user ate (base path apiplatform6/).
 */
interface EatenFoodApi {
    @POST("eaten")
    suspend fun postEatenFood(@Body request: EatenInfoRequest)
}
