/*
 * Room row in wallpapers_table, which is also the Gson target for wall_papers.json. Leaving id at
 * 0 lets Room assign the key on insert.
 */
package com.cyrivia.doorlock.database.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "wallpapers_table", indices = [Index(value = ["id"])])
data class Wallpapers(

    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val imageID: Int,
    val imageLink: String,
    val imageName: String,
)
