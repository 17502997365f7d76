package unnamed

import retrofit2.Retrofit

/**
 * Sets a Retrofit builder up for a network client (its converters, call adapters); the client
 * builds its Retrofit from the builder returned.
 */
interface RetrofitConfig {
    fun getRetrofitConfig(builder: Retrofit.Builder): Retrofit.Builder
}
