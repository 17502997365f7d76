/*
 * Hands out the push message manager and a Retrofit push token API, both taken from the app's
 * Kodein container.
 */
package unnamed

import com.hihonor.intelligent.contract.push.IPushMessageManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import retrofit2.Retrofit

object PushMessageManagerHolder : DIAware {
    @JvmStatic
    val instance: PushMessageManagerHolder
        get() = this


    /**
     * Resolved on first use, so AppContext.globalContext must by then be a DIAware.
     */
    override val di: DI by lazy { (AppContext.globalContext as DIAware).di }

    val pushMessageManager: IPushMessageManager? by instance<IPushMessageManager>()
    val pushRetrofitService: PushTokenApi by lazy {
        di.direct.instance<Retrofit>().create(PushTokenApi::class.java)
    }
}
