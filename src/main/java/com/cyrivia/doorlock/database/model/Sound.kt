/*
 * One row of the sound table, also the element type SoundApi returns; an id of 0 lets Room assign
 * the key.
 */
package com.cyrivia.doorlock.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SOUND_TABLE")
data class Sound (
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @ColumnInfo(name = "SOUND_TITLE")
    var title: String = "",
    @ColumnInfo(name = "SOUND_URL")
    var urlSound: String = ""
)
