/*
 * Room data access for SOUND_TABLE; the functions are not suspend, so each runs as a blocking call
 * on the calling thread.
 */
package com.cyrivia.doorlock.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cyrivia.doorlock.database.model.Sound

@Dao
interface SoundDao {

    /**
     * ABORT makes an insert whose id already exists throw instead of overwriting, while an id of 0
     * lets Room generate the key.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert (sound: Sound)

    /**
     * Room runs a list insert in one transaction, so a single clashing id aborts the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertAll(sounds: List<Sound>)

    @Update
    fun update(sound: Sound)

    @Delete
    fun delete(sound: Sound)

    @Query("DELETE FROM SOUND_TABLE")
    fun deleteAll()

    @Query("SELECT * FROM SOUND_TABLE")
    fun getAllSounds(): List<Sound>

}
