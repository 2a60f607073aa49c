/*
 * Exposes the Firebase singletons (Realtime Database, Analytics, Auth) and wraps the database and
 * auth pair in a RemoteConfigSource.
 */
package app.di

import android.content.Context
import app.config.FirebaseConfigSource
import app.config.RemoteConfigSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger

class FirebaseModule {

    fun provideFirebaseDatabase(): FirebaseDatabase {
        val database = FirebaseDatabase.getInstance()
        // Persistence must be enabled before the database instance is used for anything else,
        // otherwise Firebase throws.
        database.setPersistenceEnabled(true)
        // Debug logging is set in every build type.
        database.setLogLevel(Logger.Level.DEBUG)
        return database
    }

    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    fun provideFirebaseAuth(): FirebaseAuth {
        return FirebaseAuth.getInstance()
    }

    fun provideFirebaseRepository(
        firebaseDatabase: FirebaseDatabase,
        firebaseAuth: FirebaseAuth
    ): FirebaseConfigSource {
        // The returned source uses both the database and the auth instance passed in.
        return RemoteConfigSource(
            firebaseDatabase,
            firebaseAuth
        )
    }
}
