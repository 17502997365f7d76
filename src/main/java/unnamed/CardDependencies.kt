package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.ui.CardSizeChangeManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * 卡片依赖容器
 */
object CardDependencies : DIAware {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: CardDependencies
        get() = this

    /**
     * Lazy, so the global context is cast to DIAware only on first use.
     */
    override val di: DI by lazy {
        (AppContext.globalContext as DIAware).di
    }

    val lifecycleOwner: LifecycleOwner by instance(tag = "HiBoard")

    /** The card floor's page (the service page), as the widget factory reads it. */
    val lifecycleOwner6: LifecycleOwner by instance(tag = "service_lifecycle")

    val cardSizeChangeManager: CardSizeChangeManager by instance()

    /**
     * The main list's card size listeners, as the widget factory reads them (onStop adds a
     * listener, onStart removes it).
     */
    val cardSizeChangeManager3: StateListener by instance()
}
