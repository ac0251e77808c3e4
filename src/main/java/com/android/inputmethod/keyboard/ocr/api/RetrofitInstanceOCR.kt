/*
 * Provides a Retrofit OCRApi for the OCR service that is built lazily on first access. Building it
 * in turn creates an OkHttp client with 30-second connect, read and write timeouts and an
 * interceptor applied to every response. The base URL is read from a system property, with a
 * default used when the property is not set.
 */
package com.android.inputmethod.keyboard.ocr.api

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitInstanceOCR(context: Context) {

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(cacheInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    val api: OCRApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("easyurdu.server.ocr", "https://ocrapi.example/"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OCRApi::class.java)
    }

    /**
     * Although declared after okHttpClient, this is only read when the lazy client is first built,
     * and by then construction has set it. It replaces the Cache-Control header on each response
     * with a five-minute public max-age, whatever the server sent.
     */
    private val cacheInterceptor = Interceptor { chain ->
        val response: Response = chain.proceed(chain.request())

        val cacheControl: String = "public, max-age=300" // Static cache for 5 minutes
        response.newBuilder()
            .header("Cache-Control", cacheControl)
            .build()
    }

    /**
     * Returns true only when an active network exists and reports itself connected. The result is
     * never null, even though the type allows it.
     */
    private fun hasNetwork(context: Context): Boolean? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }
}
