/*
 * Builds the incoming builder once to read its client and base URL, then returns a new builder
 * with those plus a Moshi converter; the call factory must be an OkHttpClient or the cast throws.
 */
package unnamed

import com.hihonor.servicecore.utils.MoshiUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class MoshiRetrofitConfig : RetrofitConfig {
    override fun getRetrofitConfig(builder: Retrofit.Builder): Retrofit.Builder {
        val build = builder.build()
        return Retrofit.Builder()
            .client(build.callFactory() as OkHttpClient)
            .baseUrl(build.baseUrl())
            .addConverterFactory(
                MoshiConverterFactory.create(MoshiUtils.moshiBuild)
            )
    }
}
