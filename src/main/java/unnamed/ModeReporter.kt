package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.person.ISetDefaultPageManager
import com.hihonor.intelligent.feature.person.presentation.layoutmanager.SetDefaultPageManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * The person module's services, as its pages and floor reach them: the floor cards, the default
 * page setting, the pull-down scroll reset, the mine subscriptions, the mine page's lifecycle (the
 * floor client's adapter follows it) and the reporter of the news display mode.
 */
object ModeReporter : DIAware {

    override val di: DI by lazy { (appContext as DIAware).di }

    val instance: ModeReporter
        get() = this

    private val cardRepositoryInstance: CardRepository2? by instanceOrNull()
    private val scrollResetHelper: ScrollResetHelper by instance()
    val mineLifecycleOwner: LifecycleOwner by instance(tag = "mine_lifecycle")

    val subscriptionService: SubscriptionService? by instanceOrNull()

    private val defaultPageManager: ISetDefaultPageManager by lazy { SetDefaultPageManager() }

    fun getCardRepository(): CardRepository2? = cardRepositoryInstance

    fun getCardUpdater(): CardRepository2? = cardRepositoryInstance

    fun nativeService(): ISetDefaultPageManager = defaultPageManager

    fun getScrollHandler(): ScrollResetHelper = scrollResetHelper

    fun getReporter(): Reporter = Reporter

    /** Reports the news display mode chosen on the mode page, as the info-flow setting tracks it. */
    object Reporter {
        /** Mode 1 is the classic form, 3 the float form and any other the card form. */
        fun report(mode: Int) {
            val map = LinkedHashMap<String, String>()
            map["tp_id"] = "H70"
            map["tp_name"] = "info_flow_switch"
            map["btn_name"] = when (mode) {
                1 -> "standardForm"
                3 -> "floatForm"
                else -> "cardForm"
            }
            AnalyticsDelegate.trackEvent(0, "880501115", map)
        }
    }
}
