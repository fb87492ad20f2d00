/*
 * Owns the Room database file TOPIC_DATABASE for Topic rows and hands out one process-wide
 * instance through double-checked locking on the companion object.
 */
package com.cyrivia.doorlock.database.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyrivia.doorlock.database.dao.TopicDao
import com.cyrivia.doorlock.database.model.Topic

@Database(
    entities = [Topic::class], version = 2,
    exportSchema = true,
)
abstract class TopicDatabase : RoomDatabase() {
    abstract fun topicDao(): TopicDao?

    companion object {
        // Volatile, so a thread that skips the lock still sees an instance another thread has
        // fully built.
        @Volatile
        private var INSTANCE: TopicDatabase? = null
        fun getInstance(context: Context): TopicDatabase {
            if (INSTANCE != null) return INSTANCE!!

            synchronized(this) {
                if (INSTANCE != null) return INSTANCE!!
                // Main-thread queries are allowed, and a version change with no migration drops
                // and recreates the tables, which loses the stored topics.
                INSTANCE = Room.databaseBuilder(
                    context,
                    TopicDatabase::class.java, "TOPIC_DATABASE"
                ).allowMainThreadQueries()
                    .fallbackToDestructiveMigration().build()
            }

            return INSTANCE!!
        }
    }
}
