/*
 * Exposes a lazily created QuickEngineCardManager and a DI container taken from the global
 * application context, which must be DIAware. The first read of cardManager resolves the lifecycle
 * owner tagged "HiBoard", and that lookup in turn forces the container to load.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.feature.quickengine.presentation.QuickEngineCardManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import kotlin.Lazy

@RequiresApi(Build.VERSION_CODES.N)
object HiBoardDi2 : DIAware {
    private val diLazy: Lazy<DI> =
        lazy(ContextDiLookup)

    override val di: DI
        get() = diLazy.value

    private val lifecycleOwner: LifecycleOwner by HiBoardDi2.instance("HiBoard")

    private val cardManagerLazy =
        lazy(
            CardManagerFactory
        )

    object ContextDiLookup : () -> DI {
        override fun invoke(): DI =
            (AppContext.getGlobalContext() as DIAware).di
    }

    val cardManager: QuickEngineCardManager
        get() = cardManagerLazy.value

    /**
     * Marks the constructor call as a traced section and clears sections afterwards; it runs only
     * once, because cardManagerLazy caches the manager it returns.
     */
    object CardManagerFactory : () -> QuickEngineCardManager {
        override fun invoke(): QuickEngineCardManager {
            SectionReporter.beginSection("QuickEngineCardManager init")
            val quickEngineCardManager = QuickEngineCardManager(lifecycleOwner)
            SectionReporter.clearSections()
            return quickEngineCardManager
        }
    }
}
