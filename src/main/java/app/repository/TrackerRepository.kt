/*
 * Sends a consumed-food entry by converting it to the API request form and posting it through
 * EatenFoodApi.
 */
package app.repository

import app.model.ConsumedTrackDto
import app.model.toEatenInfoRequest
import app.remote.EatenFoodApi

interface TrackerRepository {
    suspend fun sendEntry(entry: ConsumedTrackDto)

    class TrackerRepositoryImpl(private val inHouseTrackerApi: EatenFoodApi): TrackerRepository {
        override suspend fun sendEntry(entry: ConsumedTrackDto) {
            val request = entry.toEatenInfoRequest()
            inHouseTrackerApi.postEatenFood(request)
        }
    }
}
