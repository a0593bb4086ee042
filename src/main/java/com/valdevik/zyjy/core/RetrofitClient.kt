/*
 * Builds the shared Retrofit lazily, caches it, and rebuilds it whenever the resolved base URL
 * changes. Calls go through OkHttp with a 15-second connect timeout and a 30-second read timeout,
 * through Gson with the CommonData adapter factory registered, and through coroutine call adapters
 * that return Deferred.
 */
package com.valdevik.zyjy.core

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.valdevik.zyjy.core.network.CommonData
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit of the app. Its base URL is the one given to [Initial.init]; the system
 * property `zyjy.baseUrl` points it elsewhere.
 */
object RetrofitClient {
    private var retrofit: Retrofit? = null

    val instance: Retrofit
        /**
         * Synchronized, so two threads cannot build and cache two instances at the same time.
         */
        @Synchronized get() {
            // The system property takes priority over Initial.baseUrl, and both are read on every
            // access.
            val baseUrl = System.getProperty("zyjy.baseUrl") ?: Initial.baseUrl
            // The cached instance is reused only while its base URL string equals the resolved
            // one; otherwise a new one replaces it.
            retrofit?.takeIf { it.baseUrl().toString() == baseUrl }?.let { return it }
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
            val gson = GsonBuilder().registerTypeAdapterFactory(CommonData.AdapterFactory).create()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .also { retrofit = it }
        }
}
