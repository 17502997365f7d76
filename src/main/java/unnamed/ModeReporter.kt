package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.person.ISetDefaultPageManager
import com.hihonor.intelligent.feature.person.presentation.adapter.PersonFloorAdapter
import com.hihonor.intelligent.feature.person.presentation.layoutmanager.SetDefaultPageManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * The person module's services, as its pages and floor reach them: the floor cards, the default
 * page setting, the pull-down scroll reset, the mine subscriptions and the one person floor
 * adapter that the floor client hands out.
 */
object ModeReporter : DIAware {

    override val di: DI by lazy { (appContext as DIAware).di }

    val instance: ModeReporter
        get() = this

    private val cardRepository: CardRepository2? by instanceOrNull()
    private val scrollHandler: ScrollResetHelper by instance()
    private val mineLifecycleOwner: LifecycleOwner by instance(tag = "mine_lifecycle")

    val subscriptionService: SubscriptionService? by instanceOrNull()

    private val defaultPageManager: ISetDefaultPageManager by lazy { SetDefaultPageManager() }

    /** Created on first use and kept, so every client and clear reaches the same adapter. */
    private val personFloorAdapter: PersonFloorAdapter by lazy {
        PersonFloorAdapter(appContext, mineLifecycleOwner, HomeStateViewModel())
    }

    fun getCardRepository(): CardRepository2? = cardRepository

    fun getCardUpdater(): CardRepository2? = cardRepository

    fun nativeService(): ISetDefaultPageManager = defaultPageManager

    fun getScrollHandler(): ScrollResetHelper = scrollHandler

    fun getPersonFloorAdapter(): PersonFloorAdapter = personFloorAdapter
}
