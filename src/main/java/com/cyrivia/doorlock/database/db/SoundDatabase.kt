/*
 * Provides one process-wide Room database holding the sound table. It is built on the first
 * getInstance call and returned unchanged afterwards, and callers reach the table through
 * soundDao.
 */
package com.cyrivia.doorlock.database.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyrivia.doorlock.database.dao.SoundDao
import com.cyrivia.doorlock.database.model.Sound

@Database(entities = [Sound::class], version = 1, exportSchema = false)
abstract class SoundDatabase : RoomDatabase() {

    abstract fun soundDao(): SoundDao?

    companion object {
        @Volatile
        private var INSTANCE: SoundDatabase? = null
        fun getInstance(context: Context): SoundDatabase {
            if (INSTANCE != null) return INSTANCE!!
            // The second null check inside the lock stops two threads that both saw null outside
            // it from building two databases.
            synchronized(this) {
                if (INSTANCE != null) return INSTANCE!!
                // Queries are allowed on the main thread, and a schema version change drops and
                // recreates the table, so stored sounds are lost.
                INSTANCE = Room.databaseBuilder(context, SoundDatabase::class.java, "SOUND_DATABASE")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
                return INSTANCE!!
            }
        }
    }
}
