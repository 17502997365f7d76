/*
 * Rewrites the Retrofit setup. It builds the incoming builder to read back its OkHttp client and
 * base URL, then returns a fresh builder with those values and a Moshi converter that knows
 * CardJsonString.
 */
package com.hihonor.batterycore.services.base.network.http

import com.hihonor.batterycore.services.utils.CardJsonString
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import unnamed.RetrofitConfig

class NetworkKitRetrofitHandler : RetrofitConfig {
    override fun getRetrofitConfig(retrofitBuilder: Retrofit.Builder): Retrofit.Builder {
        // The cast needs the call factory to be an OkHttpClient, and build() needs a base URL
        // already set on the builder.
        val client = retrofitBuilder.build().callFactory() as OkHttpClient
        val baseUrl = retrofitBuilder.build().baseUrl()
        val factory: MoshiConverterFactory =
            MoshiConverterFactory.create(
                Moshi.Builder()
                    .add(CardJsonString.Factory)
                    .build(),
            )
        // Only the client and base URL carry over; converters on the incoming builder are dropped.
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(factory)
    }
}
