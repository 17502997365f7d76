/*
 * Holds one shared set of collaborators for a service card: lazily built helpers, replaceable
 * default implementations, optional hooks and one cached card view. Callers reach it through
 * getInstance() or instance, which both return the single object kept in SharedHolder. Public var
 * fields start with defaults and can be reassigned, while the lazy-backed getters build their
 * object on first read and cannot be swapped. createView builds the card view once through
 * cardViewFactory, hands it to helper and returns that same view on every later call. Because of
 * this, setCardViewFactory only matters before the first createView.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.iconservicecard.presentation.view.CardView

class ServiceCardHost {
    var application: Application? = null
    /**
     * Built on the first read of helper; createView is one caller, through attachCardView.
     */
    private val scopeLazy: kotlin.Lazy<ItemAdapter> = lazy { ItemAdapter() }
    var presenter: NetworkComponent = DefaultNetworkUtil()
    private val sceneLazy: kotlin.Lazy<ProgressListener> = lazy { IconServiceCardSlideObserver() }
    private val pageManagerLazy: kotlin.Lazy<LifecycleCallback> = lazy { CardVisibilityTracker() }
    private val cacheLazy: kotlin.Lazy<ConfigChangeListener2> = lazy { ConfigChangeListener() }
    var layoutFactory: ValueObserverRegistry = NoopConfigProvider()
    private val networkLazy: kotlin.Lazy<NotificationApi> = lazy { NotificationBridge() }
    private val analyticsLazy: kotlin.Lazy<AnalyticsTracker> = lazy { ConfigDelegate() }
    var eventBus: ViewOutlineCallback = NoOpViewOutliner()
    private val configLazy: kotlin.Lazy<StringCallback> = lazy { AccountEventHandler() }
    var viewBinder: MineNetworkApi = NoOpAnimParamSource()
    private val resourceLazy: kotlin.Lazy<BooleanCallback> = lazy { NetworkChangeHandler() }
    /**
     * Private and replaceable only through setCardViewFactory.
     */
    private var cardViewFactory: CardViewFactory = CardViewProvider()
    private val appManagerLazy: kotlin.Lazy<AppUpdateListener> = lazy { AppUpdateObserver2() }
    var tracker: DeviceInfoSource = FallbackDeviceInfo()
    var dataLoader: ActivityLauncher2 = DefaultActivityLauncher()
    var actionHandler: StringResolver = DefaultSwitchProvider()
    var theme: Lifecycle2 = LoggerInitializer()
    var decorator: TeenageModeController = NoOpTeenageModeChecker()

    var pageBaseTag: String = "SERVICE_PAGE_BASE"
    var mainRecyclerTag: String = "TAG_MAIN_RV"

    val helper: ItemAdapter get() = scopeLazy.value
    val store: ProgressListener get() = sceneLazy.value
    val pageManager: LifecycleCallback get() = pageManagerLazy.value
    val cache: ConfigChangeListener2 get() = cacheLazy.value
    val network: NotificationApi get() = networkLazy.value
    val analytics: AnalyticsTracker get() = analyticsLazy.value
    val config: StringCallback get() = configLazy.value
    val resourceProvider: BooleanCallback get() = resourceLazy.value
    val appManager: AppUpdateListener get() = appManagerLazy.value

    var model: DisplayRuleChecker? = null
    var router: Router? = null
    var renderer: DialogHandler? = null
    var dialogHandler: (() -> RecyclerView?)? = null
    /**
     * Only createView assigns this, so it stays null until the first createView call.
     */
    var cardView: CardView? = null
        private set
    var pageIndex: Int = 0

    object SharedHolder {
        val instance: ServiceCardHost = ServiceCardHost()
    }

    companion object {
        /**
         * Renames the JVM getter to instanceValue because getInstance() already uses the getter's
         * default JVM name.
         */
        @get:JvmName("instanceValue")
        val instance: ServiceCardHost
            get() = getInstance()

        fun getInstance(): ServiceCardHost = SharedHolder.instance
    }

    /**
     * Has no effect on a cardView that has already been created.
     */
    fun setCardViewFactory(factory: CardViewFactory) {
        cardViewFactory = factory
    }

    fun createView(context: Context): View {
        var view = cardView
        // Later calls skip creation and return the cached view, even when a different context is
        // passed.
        if (view == null) {
            view = cardViewFactory.createCardView(context)
            cardView = view
            helper.attachCardView(view)
        }
        return view
    }
}
