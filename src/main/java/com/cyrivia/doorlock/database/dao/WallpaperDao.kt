/*
 * Room accessors for wallpapers_table with the same shape as the topic DAO. Inserts use the
 * default abort strategy, so a duplicate id throws instead of overwriting.
 */
package com.cyrivia.doorlock.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.cyrivia.doorlock.database.model.Wallpapers

@Dao
interface WallpaperDao {
    @Insert
    fun insert(wallpaper: Wallpapers)

    @Insert
    fun insertAll(wallpapers: MutableList<Wallpapers>)

    @Delete
    fun delete(wallpapers: Wallpapers)

    @Query("DELETE FROM wallpapers_table")
    fun deleteAll()

    @Update
    fun update(wallpaper: Wallpapers)

    /**
     * Non-suspending, so the whole table is read on the calling thread.
     */
    @Query("SELECT * FROM wallpapers_table order by id DESC")
    fun getWallpapers(): List<Wallpapers>
}
