package app.base

import androidx.room.RoomDatabase

/**
 * Base of the repositories over the Room database: subclasses run several DAO writes in one
 * [database] transaction.
 */
abstract class BaseRepository(protected val database: RoomDatabase)
