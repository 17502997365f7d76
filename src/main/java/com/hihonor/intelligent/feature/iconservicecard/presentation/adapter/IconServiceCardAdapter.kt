/*
 * Shows a single shared service card inside one recycler floor and passes slide, page,
 * configuration, account, network and layout events to the ServiceCardHost singleton. The Boolean
 * state observer drives the work. When it gets true, it fills ServiceCardHost with collaborators,
 * registers every event observer and shows one placeholder item. When it gets false, it removes
 * those observers, empties the floor and refreshes the host cache. Each observer is a lazy field,
 * so the same instance reaches both the register call and the remove call. setupServices runs
 * before registerOtherObservers in each caller because the slide and configuration observers read
 * the theme and model that it assigns.
 */
package com.hihonor.intelligent.feature.iconservicecard.presentation.adapter

import android.content.res.Configuration
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.hiboard.feature_icon_service_card.R as IconServiceCardR
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.iconservicecard.presentation.manager.AppUpdateManager
import com.hihonor.intelligent.feature.iconservicecard.presentation.observer.ServicePageLifecycleObserver
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import unnamed.AccountInfoProvider
import unnamed.AnimParamResolver
import unnamed.CardViewProvider
import unnamed.ClosePolicy
import unnamed.ConfigUtil
import unnamed.DefaultActivityLauncher
import unnamed.DeviceConfig
import unnamed.DeviceInfoProvider2
import unnamed.FloorAdapter
import unnamed.G2RoundCornerOutlineProvider
import unnamed.DependencyRegistry2
import unnamed.HiBoardState
import unnamed.IconServiceCardFloorItemBinding
import unnamed.IconServiceCardInfo
import unnamed.IconServiceFeedbackHelper
import unnamed.LiveDataObserver
import unnamed.NetworkClientProvider
import unnamed.PermanentFactory
import unnamed.PrivacyUtil
import unnamed.PushAnimationCallback
import unnamed.ServiceCardHost
import unnamed.ServiceRouter
import unnamed.SlideAnimationType
import unnamed.SlideState
import unnamed.SwitchValueProvider
import unnamed.SystemEvent
import unnamed.AppContext

/**
 * 服务页卡片适配器
 */
class IconServiceCardAdapter :
    FloorAdapter<SystemEvent, IconServiceCardFloorItemBinding>(AppContext.globalContext) {

    /**
     * Has three states: null until the first slide-in, then the ClosePolicy value seen at that
     * moment, then true after the one-time signing call. Nothing resets it, so unregistering and
     * registering the observers again keeps the recorded value.
     */
    private var slideInState: Boolean? = null

    init {
        Logger.d(TAG, "init -> %s, hashCode: %s", this.toString(), hashCode())
        ServiceCardHost.instance.apply {
            // The application and the network component are set at construction, not in
            // setupServices.
            application = AppContext.getApplication()
            presenter = NetworkClientProvider()
        }
    }

    /**
     * Replaces every host slot with a new instance on each call, so the host drops the objects
     * from any earlier appearance of the floor.
     */
    fun setupServices() {
        ServiceCardHost.instance.apply {
            eventBus = G2RoundCornerOutlineProvider()
            tracker = DeviceInfoProvider2()
            dataLoader = DefaultActivityLauncher()
            layoutFactory = ConfigUtil()
            setCardViewFactory(CardViewProvider())
            viewBinder = AnimParamResolver()
            actionHandler = SwitchValueProvider()
            model = IconServiceFeedbackHelper()
            theme = PrivacyUtil()
            decorator = AccountInfoProvider()
            router = ServiceRouter()
            renderer = PushAnimationCallback()
            pageIndex = R.id.service_page_touch_flag
            pageBaseTag = "SERVICE_PAGE_BASE"
            mainRecyclerTag = "TAG_MAIN_RV"
            // Stored as a lambda so mainRv is read when the handler is invoked, not when the
            // services are set up.
            dialogHandler = { DependencyRegistry2.mainPageInflater.mainRv }
        }
    }

    override fun getFloorName(): String = SERVICE_CARD_NAME

    /**
     * Every position returns the same layout id, so the floor has a single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return IconServiceCardR.layout.icon_service_card_floor_item
    }

    override fun bindItem(
        binding: IconServiceCardFloorItemBinding,
        item: SystemEvent,
        holder: RecyclerView.ViewHolder,
    ) {
        Logger.d(TAG, "onBindItem ->")
        // The callback may pass a null view; in that case the container is left as it is.
        PermanentFactory.bindView(
            "FAST_APP",
            IconServiceCardInfo()
        ) { _, _, view ->
            Logger.d(TAG, "preLoad -> view: %s", view)
            view?.let {
                binding.container.run {
                    // Clears the container first, so binding the holder again never leaves two
                    // card views side by side.
                    removeAllViews()
                    ((view.parent) as? ViewGroup)?.removeView(view)
                    // The view is first detached from its old parent because Android throws when a
                    // view that already has a parent is added again.
                    addView(view)
                    // Diff 0 makes the cached card take on the current configuration after it is
                    // reattached.
                    ServiceCardHost.instance.cache.onConfigurationChanging(
                        view.resources.configuration,
                        0
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.d(TAG, "onCreateViewHolder ->")
        val vh = super.onCreateViewHolder(parent, viewType)
        (vh.itemView.layoutParams as? CustomStaggeredLayoutManager.LayoutParams)?.isFullSpan = true
        return vh
    }

    /**
     * Lazy, so createDistinctStateObserver and clearIconServiceCardData share this one instance.
     */
    val iconServiceCardStateObserver: Observer<Boolean> by lazy {
        Observer { floorExist ->
            Logger.d(TAG, "iconServiceCardStateObserver -> floorExist: %s", floorExist)
            if (floorExist) {
                setupServices()
                registerOtherObservers()
                // The floor holds at most one item, whose event payload is null.
                setItems(listOf(SystemEvent(null)))
            } else {
                unRegisterOtherObservers()
                setItems(emptyList())
                ServiceCardHost.instance.cache.onRefresh()
            }
            // Both branches notify the position at the floor's offset, so the row rebinds or
            // clears.
            notifyItemChanged(offset)

            // AppUpdateManager's registration follows the floor: on when the floor exists, off
            // when it does not.
            AppUpdateManager.getInstance().updateObserverRegistration(floorExist)
        }
    }

    /** The observer that AppStateMonitor's distinct state drives, as IconServiceCardInitializer asks for it. */
    fun createDistinctStateObserver(): Observer<Boolean> = iconServiceCardStateObserver

    /** The floor's one placeholder item, when the card's switch turns on again. */
    fun addIconServiceCardDefaultData() {
        // Shows the item only; services and observers come from addIconServiceCardExposeData.
        setItems(listOf(SystemEvent(null)))
        notifyItemChanged(offset)
    }

    /** The services and observers that the card's exposure and refreshes run on. */
    fun addIconServiceCardExposeData() {
        setupServices()
        registerOtherObservers()
    }

    /** The card's switch turned off: the floor shows nothing and its observers stop. */
    fun clearIconServiceCardData() {
        // Reuses the false branch, so AppUpdateManager is also told the floor is gone.
        iconServiceCardStateObserver.onChanged(false)
    }

    private val lifecycleObserver: ServicePageLifecycleObserver by lazy {
        ServicePageLifecycleObserver()
    }

    /**
     * Every observer added here has a matching removal in unRegisterOtherObservers.
     */
    fun registerOtherObservers() {
        Logger.d(TAG, "registerOtherObservers ->")
        DependencyRegistry2.hiboardSlideStateDispatcher.registerObserver(hiBoardSlideStateObserver)
        DependencyRegistry2.serviceLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        ConfigurationDispatcher.registerObserver(configurationObserver)
        // Bound to serviceLifecycleOwner, so delivery also follows that owner's lifecycle, not
        // only the explicit removal.
        HiBoardState.hiBoardMainFlow.observe(
            DependencyRegistry2.serviceLifecycleOwner, showHiboardMainObserver
        )
        LiveDataObserver.observe(HiBoardState.fromSourceLive, pushClickObserver)
        // observeForever has no owner, so this observer keeps receiving events until
        // unRegisterOtherObservers removes it.
        LiveEventBus
            .get("ACCOUNT_EVENT", String::class.java)
            .observeForever(accountObserver)
        NetworkStateManager.observeNetworkStateChanges(networkStateObserver)
        showMultiLine.observeForever(showMultiLineObserver)
    }

    fun unRegisterOtherObservers() {
        Logger.d(TAG, "unRegisterOtherObservers ->")
        DependencyRegistry2.hiboardSlideStateDispatcher.removeObserver(hiBoardSlideStateObserver)
        DependencyRegistry2.serviceLifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        ConfigurationDispatcher.removeObserver(configurationObserver)
        HiBoardState.hiBoardMainFlow.removeObserver(showHiboardMainObserver)
        HiBoardState.fromSourceLive.removeObserver(pushClickObserver)
        LiveEventBus
            .get("ACCOUNT_EVENT", String::class.java)
            .removeObserver(accountObserver)
        NetworkStateManager.removeObserver(networkStateObserver)
        showMultiLine.removeObserver(showMultiLineObserver)
    }

    /** One LiveData for both observeForever and removeObserver (getShowMultiLine makes a new one per call). */
    private val showMultiLine by lazy { DeviceConfig.getShowMultiLine() }

    private val hiBoardSlideStateObserver: HiBoardSlideStateObserver by lazy {
        HiBoardSlideStateObserver()
    }

    private val configurationObserver: ConfigurationObserverImpl by lazy {
        ConfigurationObserverImpl()
    }

    /**
     * Starts the host page manager while the main page is shown and stops it when the page is
     * hidden.
     */
    private val showHiboardMainObserver: Observer<Boolean> by lazy {
        Observer { isShow ->
            Logger.d(TAG, "showHiboardMainObserver -> isShow: %s", isShow)
            if (isShow) {
                ServiceCardHost.instance.pageManager.onStart()
            } else {
                ServiceCardHost.instance.pageManager.onStop()
            }
        }
    }
    private val pushClickObserver: Observer<String> by lazy {
        Observer { fromSource ->
            Logger.d(TAG, "pushClickObserver -> fromSource: %s", fromSource)
            // Only the "jump_fast_app" source acts; any other value is just logged.
            when (fromSource) {
                "jump_fast_app" -> {
                    Logger.d(TAG, "pushClickObserver -> notifyId: %s", HiBoardState.sourceIndex)
                    // The numeric source index, turned into a string, is the key passed to the
                    // network cancel.
                    ServiceCardHost.instance.network.cancel(HiBoardState.sourceIndex.toString())
                }
            }
        }
    }

    private val accountObserver: Observer<String> by lazy {
        Observer { event ->
            Logger.d(TAG, "accountObserver -> event: %s", event)
            ServiceCardHost.instance.config.onResult(event)
        }
    }

    /**
     * Forwards each network availability change to the host resource provider as is.
     */
    private val networkStateObserver: Observer<Boolean> by lazy {
        Observer { available ->
            Logger.d(TAG, "networkStateObserver -> available: %s", available)
            ServiceCardHost.instance.resourceProvider.onResult(available)
        }
    }

    private val showMultiLineObserver: Observer<Boolean> by lazy {
        Observer { showMultiLine ->
            Logger.d(TAG, "showMultiLineObserver -> showMultiLine: %s", showMultiLine)
            ServiceCardHost.instance.cache.onVisibilityChanged(showMultiLine)
        }
    }

    // 滑动状态回调
    private inner class HiBoardSlideStateObserver : SlideStateObserver() {
        /**
         * Each slide state maps to the SlideAnimationType of the same name, and a null fromPage is
         * passed as an empty string.
         */
        override fun onSlideStateEvent(
            state: SlideState,
            progress: Float,
            fromPage: String?
        ) {
            Logger.d(TAG, "onSlideStateEvent -> state: %s, fromPage: %s", state, fromPage)
            ServiceCardHost.instance.store.apply {
                when (state) {
                    SlideState.STATE_SLIDE_IN -> {
                        onProgress(
                            SlideAnimationType.SLIDE_IN,
                            progress,
                            fromPage ?: ""
                        )
                        // For example, if the first slide-in sees false, slideInState becomes
                        // false and nothing fires. A later slide-in that sees true calls
                        // onPrivacySigned and stores true, so any later change never fires it
                        // again. If the first slide-in already sees true, it never fires at all.
                        val closePolicy = ClosePolicy.isEnabled()
                        // 首次滑入时记录当前状态
                        if (slideInState == null) {
                            slideInState = closePolicy
                        }
                        // 状态由 false 变为 true 时只触发一次
                        if (slideInState == false && closePolicy) {
                            ServiceCardHost.instance.theme.onPrivacySigned()
                            slideInState = true
                        }
                    }

                    SlideState.STATE_SLIDE_OUT -> {
                        onProgress(
                            SlideAnimationType.SLIDE_OUT,
                            progress,
                            fromPage ?: ""
                        )
                    }

                    SlideState.STATE_SLIDING -> {
                        onProgress(
                            SlideAnimationType.SLIDING,
                            progress,
                            fromPage ?: ""
                        )
                    }

                    SlideState.STATE_SLIDE_INIT -> {
                        onProgress(
                            SlideAnimationType.SLIDE_INIT,
                            progress,
                            fromPage ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * A nested class, not an inner one, so it holds no adapter reference and reaches state only
     * through ServiceCardHost.
     */
    private class ConfigurationObserverImpl : ConfigurationObserver() {
        override fun onConfigurationChanged(
            newConfig: Configuration,
            diff: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            Logger.d(TAG, "onConfigurationChanged -> ")
            // Only this callback calls the base implementation; the dark-mode and resource
            // callbacks skip it.
            super.onConfigurationChanged(newConfig, diff, callBack)
            ServiceCardHost.instance.apply {
                cache.onConfigurationApplied(newConfig, diff)
                (model as? IconServiceFeedbackHelper)?.dismissFeedback()
            }
            return true
        }

        override fun onDarkModeChanged(
            newConfig: Configuration,
            diff: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            Logger.d(TAG, "onDarkModeChanged -> ")
            // A dark-mode switch takes the same cache path that bindItem uses, this time with the
            // real diff.
            ServiceCardHost.instance.cache.onConfigurationChanging(newConfig, diff)
            return true
        }

        override fun onResourceChanged(
            newConfig: Configuration,
            diff: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            Logger.d(TAG, "onResourceChanged -> ")
            // Resource changes go to a separate cache entry point from general configuration
            // changes.
            ServiceCardHost.instance.cache.onConfigurationUpdated(newConfig, diff)
            return true
        }
    }

    companion object {
        private const val TAG = "IconServiceCardAdapter"
        /**
         * The floor name that getFloorName reports for this adapter.
         */
        private const val SERVICE_CARD_NAME = "FastApp"
    }
}
