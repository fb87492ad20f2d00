/*
 * Declares the GET of wall_papers.json, which Gson parses into a list of Wallpapers.
 */
package com.cyrivia.doorlock.api

import com.cyrivia.doorlock.database.model.Wallpapers
import retrofit2.Call
import retrofit2.http.GET

interface WallpaperApi {

    @GET("wall_papers.json")
    fun getWallpapers() : Call<List<Wallpapers>>

}
