/*
 * Declares a Retrofit call that downloads the sound list from audio.json.
 */
package com.cyrivia.doorlock.api

import com.cyrivia.doorlock.database.model.Sound
import retrofit2.Call
import retrofit2.http.GET

interface SoundApi {

    @GET("audio.json")
    fun getSounds(): Call<List<Sound>>
}
