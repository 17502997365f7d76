package unnamed

import okhttp3.OkHttpClient

import retrofit2.Retrofit

class NetworkClientProvider : NetworkComponent {
    override fun getRetrofit(): Retrofit {
        // Resolved with no tag, so this is the default Retrofit binding.
        return DiBinder.direct(ServiceLocator.di).directDi().resolve(
            type = KodeinTypeFactory.typeToken(RetrofitTypeToken().superType),
            tag = null
        ) as Retrofit
    }

    /**
     * The cast throws if the binding has another type.
     */
    override fun getOkHttpClient(): OkHttpClient {
        // The client bound under the "monitor" tag
        return DiBinder.direct(ServiceLocator.di).directDi().resolve(
            KodeinTypeFactory.typeToken(OkHttpClientTypeToken().superType),
            "monitor"
        ) as OkHttpClient
    }
}
