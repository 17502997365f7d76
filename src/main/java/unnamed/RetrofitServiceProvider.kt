/*
 * Creates an AgCardService from the Retrofit bound in globalContext's Kodein container; the cast
 * fails if globalContext is not DIAware.
 */
package unnamed

import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import retrofit2.Retrofit

class RetrofitServiceProvider {
    fun createService(): AgCardService {
        return (globalContext as DIAware).di.direct.instance<Retrofit>()
            .create(AgCardService::class.java)
    }
}
