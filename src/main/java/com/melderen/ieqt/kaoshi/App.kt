/*
 * Sets up the process once at start: keeps the application for static lookups, points RxHttp at
 * the server with fixed timeouts, and sends undelivered RxJava errors to the log. It also creates
 * and names the public folders where downloaded and saved papers go.
 */
package com.melderen.ieqt.kaoshi

import android.app.Application
import android.content.Context
import android.os.Environment
import com.melrivel.teacherexam.R
import com.melrivel.teacherexam.entity.ApiConfig
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import java.io.File
import java.util.concurrent.TimeUnit

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so getInstance and getContext work for the rest of onCreate
        // and after it; calling them before onCreate throws, since instance is lateinit.
        instance = this
        RxHttpPlugins.init(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        )
        RxHttpPlugins.setBaseUrl(baseUrl())
        // Several requests subscribe without an error handler: a network error is logged, not fatal.
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
    }

    /** The public Download/<app_name> folder that the download dialogs name, with no slash at the end. */
    fun getDownloadPath(): String = folder(Environment.DIRECTORY_DOWNLOADS)

    /** Where a paper is saved to keep: the public Documents/<app_name> folder, with no slash at the end. */
    fun getSavePath(): String = folder(Environment.DIRECTORY_DOCUMENTS)

    private fun folder(type: String): String {
        val dir = File(Environment.getExternalStoragePublicDirectory(type), getString(R.string.app_name))
        // The result is not checked: the path is returned whether the folder was just made or
        // already existed.
        dir.mkdirs()
        return dir.absolutePath
    }

    companion object {
        /** The server's base URL: the system property "teacherexam.baseUrl" when set, else ApiConfig.baseUrl. */
        const val BASE_URL_PROPERTY = "teacherexam.baseUrl"

        private lateinit var instance: App

        @JvmStatic
        fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: ApiConfig.baseUrl

        @JvmStatic
        fun getInstance(): App = instance

        @JvmStatic
        fun getContext(): Context = instance

    }
}
