/*
 * Owns the Room database file WALLPAPERS_DATABASE for Wallpapers rows and returns a single shared
 * instance, created lazily under a lock on the companion object.
 */
package com.cyrivia.doorlock.database.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyrivia.doorlock.database.dao.WallpaperDao
import com.cyrivia.doorlock.database.model.Wallpapers

@Database(
    entities = [Wallpapers::class], version = 2,
    exportSchema = true,
)

abstract class WallpapersDatabase : RoomDatabase() {
    abstract fun wallpaperDao(): WallpaperDao?

    companion object {
        @Volatile
        private var INSTANCE: WallpapersDatabase? = null
        fun getInstance(context: Context): WallpapersDatabase {
            if (INSTANCE != null) return INSTANCE!!

            synchronized(this) {
                // Checked again inside the lock because another thread may have built the database
                // while this one waited.
                if (INSTANCE != null) return INSTANCE!!
                // Permits main-thread access. A schema version bump with no migration wipes the
                // stored wallpapers instead of failing.
                INSTANCE = Room.databaseBuilder(
                    context,
                    WallpapersDatabase::class.java, "WALLPAPERS_DATABASE"
                ).allowMainThreadQueries()
                    .fallbackToDestructiveMigration().build()
            }
            return INSTANCE!!
        }
    }
}
