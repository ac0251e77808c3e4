package com.android.inputmethod.keyboard.poetry

import android.content.Context
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit client of the poetry server. The address is the setting `easyurdu.server.poetry`.
 */
class RetrofitInstance(context: Context) {

    /**
     * Built on first use of api; each RetrofitInstance builds its own client.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    val api: PoetryApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("easyurdu.server.poetry", "https://poetry.example/")!!)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PoetryApi::class.java)
    }
}
