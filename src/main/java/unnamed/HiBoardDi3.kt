package unnamed

import androidx.lifecycle.LifecycleOwner
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import kotlin.Lazy

object HiBoardDi3 : DIAware {
    // The DI container is provided by the application.
    private val diLazy: Lazy<DI> = lazy {
        // Resolved once on first access; throws ClassCastException if the application is not a
        // DIAware.
        val application = AppContext2.getApplication()
        (application as DIAware).di
    }
    override val di: DI
        get() = diLazy.value

    val lifecycleOwner: LifecycleOwner by instance(tag = "HiBoard")
}
