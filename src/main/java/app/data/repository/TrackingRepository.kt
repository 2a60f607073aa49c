/*
 * Forwards each consumption track to the tracker datasource's sendEntry and adds no logic of its
 * own.
 */
package app.data.repository

import app.model.ConsumedTrackDto
import app.repository.TrackerRepository

interface TrackingRepository{
    suspend fun trackConsumption(track: ConsumedTrackDto)
    class TrackingRepositoryImpl(
        private val trackingDatasource: TrackerRepository
    ) : TrackingRepository {
        override suspend fun trackConsumption(track: ConsumedTrackDto) {
            trackingDatasource.sendEntry(track)
        }
    }
}
