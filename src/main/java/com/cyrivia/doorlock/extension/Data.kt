package com.cyrivia.doorlock.extension

import android.content.Context
import androidx.core.content.ContextCompat
import com.cyrivia.doorlock.api.RetrofitClient
import com.cyrivia.doorlock.database.dao.SoundDao
import com.cyrivia.doorlock.database.dao.TopicDao
import com.cyrivia.doorlock.database.dao.WallpaperDao
import com.cyrivia.doorlock.database.db.SoundDatabase
import com.cyrivia.doorlock.database.db.TopicDatabase
import com.cyrivia.doorlock.database.db.WallpapersDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun Context.getTopicDao(): TopicDao = TopicDatabase.getInstance(this).topicDao()!!

fun Context.getWallpaperDao(): WallpaperDao = WallpapersDatabase.getInstance(this).wallpaperDao()!!

fun Context.getSoundDao(): SoundDao = SoundDatabase.getInstance(this).soundDao()!!

/**
 * doInBackground runs on the IO dispatcher; onPreExecute and onPostExecute on the scope's thread.
 */
fun <R> executeAsyncTask(
    scope: CoroutineScope,
    onPreExecute: () -> Unit,
    doInBackground: () -> R,
    onPostExecute: (R) -> Unit
) = scope.launch {
    onPreExecute()
    val result = withContext(Dispatchers.IO) { doInBackground() }
    onPostExecute(result)
}

/**
 * The android.resource URL of a drawable given by name, e.g. "bg_pin_lock".
 */
fun getUrlFromDrawable(context: Context, name: String): String {
    return "android.resource://${context.packageName}/drawable/$name"
}

/**
 * Replaces the stored topics and wallpapers with the server's lists, then runs onDone on the main
 * thread; a failed request leaves what is stored.
 */
fun Context.saveWallpapersFromServer(onDone: () -> Unit) {
    RetrofitClient.getInstance().topicApi.getTopics().enqueue(onBody(this) { topics ->
        getTopicDao().deleteAll()
        getTopicDao().insertAll(topics.toMutableList())
        RetrofitClient.getInstance().wallpaperApi.getWallpapers().enqueue(onBody(this) { wallpapers ->
            getWallpaperDao().deleteAll()
            getWallpaperDao().insertAll(wallpapers.toMutableList())
            onDone()
        })
    })
}

/**
 * Fills an empty sound table from the server; call it off the main thread.
 */
fun Context.saveSoundsFromServer() {
    if (getSoundDao().getAllSounds().isNotEmpty()) return
    runCatching { RetrofitClient.getInstance().soundApi.getSounds().execute().body() }
        .getOrNull()?.let { getSoundDao().insertAll(it) }
}

/**
 * Hands a response body to onSuccess on the main thread.
 */
private fun <T> onBody(context: Context, onSuccess: (T) -> Unit) = object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        ContextCompat.getMainExecutor(context).execute { response.body()?.let(onSuccess) }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {}
}
