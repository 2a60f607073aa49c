/*
 * Gives the remote config in three ways: a suspend fetch, a callback-style PendingResult, and a
 * BehaviorSubject that replays the latest published config to each new subscriber.
 */
package app.config

import app.async.PendingResult
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The remote config of the app (Firebase Remote Config): fetched on demand, and published on
 * [config] each time a fetch brings values.
 */
interface FirebaseConfigSource {
    val config: BehaviorSubject<KetoFirebaseConfig>

    /** Fetches and activates the config and returns it, with defaults for keys it lacks. */
    suspend fun fetchConfig(): KetoFirebaseConfig

    /** Starts a fetch; the result's success listeners hear the config it brings. */
    fun getConfig(): PendingResult
}
