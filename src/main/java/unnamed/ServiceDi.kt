/*
 * Lazily borrows the application's DI container, so the application must implement DIAware, and
 * resolves tagged bindings from it: a lifecycle owner, a monitoring OkHttp client and an optional
 * dispatcher.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

object ServiceDi : DIAware {

    override val di: DI by lazy {
        val app = AppContext2.application as DIAware
        app.di
    }

    val serviceLifecycleOwner: LifecycleOwner by instance(tag = "service_lifecycle")

    val monitorClient: OkHttpClient by lazy {
        di.direct.instance(tag = "monitor")
    }

    /**
     * instanceOrNull yields null instead of throwing when no dispatcher is bound under this tag.
     */
    val serviceSlideStateDispatcher: ISlideStateDispatcher? by instanceOrNull(tag = "service_lifecycle")
}
