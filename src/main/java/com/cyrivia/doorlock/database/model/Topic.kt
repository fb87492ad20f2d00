/*
 * Room row in topic_table, which is also the Gson target for topic_wallpaper.json. An id of 0 lets
 * Room autogenerate the key on insert.
 */
package com.cyrivia.doorlock.database.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "topic_table", indices = [Index(value = ["id"])])
data class Topic(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val imageID: Int,
    val imageLink: String,
    val imageTopic: String,
)
