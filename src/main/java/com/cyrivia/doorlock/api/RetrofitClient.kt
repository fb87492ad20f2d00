/*
 * Builds one shared Retrofit instance with Gson conversion against Constants.BASE_URL and creates
 * the three service interfaces from it. Callers use getInstance, which is synchronized, so
 * simultaneous first calls still construct only one client.
 */
package com.cyrivia.doorlock.api

import com.cyrivia.doorlock.utils.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {

    companion object {
        private var instance: RetrofitClient? = null

        @Synchronized
        fun getInstance(): RetrofitClient {
            if (instance == null) {
                instance = RetrofitClient()
            }
            return instance!!
        }
    }

    var topicApi: TopicApi
    var wallpaperApi: WallpaperApi
    var soundApi: SoundApi

    constructor() {
        // Built once per client. Retrofit's builder rejects a base URL whose path lacks a trailing
        // slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(Constants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        topicApi = retrofit.create(TopicApi::class.java)
        wallpaperApi = retrofit.create(WallpaperApi::class.java)
        soundApi = retrofit.create(SoundApi::class.java)
    }
}
