/*
 * Declares the GET of topic_wallpaper.json, which Gson parses into Topic objects.
 */
package com.cyrivia.doorlock.api

import com.cyrivia.doorlock.database.model.Topic
import retrofit2.Call
import retrofit2.http.GET

interface TopicApi {

    @GET("topic_wallpaper.json")
    fun getTopics(): Call<List<Topic>>

}
