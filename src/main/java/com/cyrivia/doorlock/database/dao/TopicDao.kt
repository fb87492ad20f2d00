/*
 * Room accessors for topic_table: single and bulk inserts using Room's default abort-on-conflict
 * strategy, delete and update matched by primary key, a full wipe, and a read that puts the
 * highest id first.
 */
package com.cyrivia.doorlock.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.cyrivia.doorlock.database.model.Topic

@Dao
interface TopicDao {
    @Insert
    fun insert(topic: Topic)

    @Insert
    fun insertAll(topics: MutableList<Topic>)

    @Delete
    fun delete(topic: Topic)

    @Query("DELETE FROM topic_table")
    fun deleteAll()

    @Update
    fun update(topic: Topic)

    @Query("SELECT * FROM topic_table order by id DESC")
    fun getTopics(): List<Topic>
}
