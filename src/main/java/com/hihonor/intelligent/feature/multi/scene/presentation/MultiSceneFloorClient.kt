/*
 * Connects host lifecycle, slide-state, memory, account and remote-config events to a scene card
 * stack, and decides when cards are fetched, refreshed, released or left alone. Construction
 * registers the observers, and the adapter is built lazily on the first use of floorAdapter, while
 * getAdapter also seeds the agreement status. Slide events pass through mSlideStateObserver into
 * onSlideIn and onSlideOut, which keep the private slideState alongside the shared
 * StatusParams.slideStatus. Card fetches call setExpanded on sceneClient, mostly only when the
 * floor is slid in and the lifecycle owner is RESUMED. Card changes missed during slow sliding are
 * remembered in cardChangedWhenSliding, so the next slide-in can fetch them.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation

import android.annotation.SuppressLint
import android.content.Intent
import android.database.sqlite.SQLiteException
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.YoyoConfigJson
import com.hihonor.intelligent.core.base.dispatch.api.AccountObserver
import com.hihonor.intelligent.core.base.dispatch.api.MemoryObserver
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AccountDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.MemoryDispatcher
import com.hihonor.intelligent.feature.multi.scene.data.card.ScenePermanent
import com.hihonor.intelligent.feature.multi.scene.data.database.db.SceneCardDb
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.MultiSceneFloorAdapter
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.RomUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppConfigSwitch
import unnamed.AppContext
import unnamed.Cancelable
import unnamed.CardStack
import unnamed.CardStateProvider
import unnamed.CardWokeManager
import unnamed.ComposeCardWokeManager
import unnamed.DebugLogUtils
import unnamed.DeviceConfig
import unnamed.DynamicCardManager
import unnamed.FeatureFlags
import unnamed.FeatureFlags3
import unnamed.FoldDeviceManager
import unnamed.GuideManager2
import unnamed.HiBoardState
import unnamed.IconCacheController
import unnamed.ItemRepository
import unnamed.MainThreadUtils
import unnamed.MultiSceneInitializer
import unnamed.PanelAction
import unnamed.SceneCardHolder
import unnamed.SceneDataHolder
import unnamed.SceneNoteNotifier
import unnamed.ScenePermanentManager
import unnamed.SceneCardStore
import unnamed.ExposeController2
import unnamed.SceneViewModel
import android.os.Bundle
import com.hihonor.assistant.cardstack.ICardStackChangeListener
import unnamed.SceneServiceLocator
import unnamed.SceneStateController
import unnamed.SignWhitelist
import unnamed.SlideState
import unnamed.StatusParams
import unnamed.TrackHelper

/**
 * The IconCacheController overrides shown are getAdapter and requestCache. The rest of the
 * behaviour is driven by the observers registered in init and by the DefaultLifecycleObserver
 * callbacks.
 */
class MultiSceneFloorClient :
    IconCacheController,
    DefaultLifecycleObserver {
    /**
     * 滑动状态控制器
     */
    private val slideController by lazy { GuideManager2.getOrCreate(SceneServiceLocator.lifecycleOwner) }

    /**
     * 卡片加载和卡片数据获取相关功能
     */
    val sceneClient: CardStack by lazy {
        // The choice between the two stack implementations is made once, on first access, so a
        // later change of FeatureFlags3 does not affect this instance.
        if (FeatureFlags3.isEnabled()) {
            ComposeCardWokeManager(SceneServiceLocator.lifecycleOwner)
        } else {
            CardWokeManager(SceneServiceLocator.lifecycleOwner)
        }
    }

    /**
     * Taken lazily from sceneClient, so reading it also creates sceneClient if needed.
     */
    val sceneDataSource: ItemRepository by lazy { sceneClient.getCardInfo() }

    /**
     * 当前滑动状态
     */
    private var slideState: SlideState? = SlideState.STATE_SLIDE_INIT

    /**
     * 协议签署状态，为true时才正常获取卡片
     */
    private var signStatus: Boolean? = null

    /**
     * 协议签署结果监听
     */
    private val protocolObserver: Observer<String> by lazy {
        // Unregisters itself on the first event it receives, whatever the value. Only
        // AGREEMENT_CONFIRM goes on to change signStatus.
        Observer<String> { protocol ->
            Logger.d("MultiSceneFloorClient", "protocol change:$protocol")
            LiveEventBus
                .get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                .removeObserver(protocolObserver)
            if (protocol == "AGREEMENT_CONFIRM") {
                // updateSignStatus also sends the slide-in broadcast and fetches cards if the
                // floor is already slid in.
                updateSignStatus(true)
            }
        }
    }

    /**
     * 当前重装卡片是在慢滑过程中，临时缓存
     */
    private var cardChangedWhenSliding = false

    /**
     * 卡片重装监听是否已注册
     */
    private var cardChangeListenerRegistered = false

    // 是否已响应过 onTrimMemory
    private var trimReacted = false

    /**
     * 数据库
     */
    private val cardDb by lazy {
        // Its only use here is in deleteCardExposeDb, which closes it and then deletes the file
        // with the same name. fallbackToDestructiveMigration drops data on a schema mismatch
        // instead of throwing.
        Room
            .databaseBuilder(
                AppContext.getContext(),
                SceneCardDb::class.java,
                "sceneCardExpose.db",
            ).fallbackToDestructiveMigration()
            .build()
    }

    private val mSlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(
            state: SlideState,
            slideOffset: Float,
            slidingType: String?
        ) {
            // With the agreement unsigned, StatusParams.slideStatus is not updated at all. With it
            // signed but signStatus not true, the state is still recorded below.
            if (!FeatureFlags.isAgreementSigned()) {
                return
            }
            // The first call may read the agreement flag and subscribe protocolObserver.
            if (getSignStatus() == true) {
                Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_STATE dispatchSlideStateChangedEvent $state")
                // Only SLIDE_IN and SLIDE_OUT change card state. Other states, such as SLIDING,
                // are only recorded in StatusParams below.
                when (state) {
                    SlideState.STATE_SLIDE_IN -> onSlideIn()
                    SlideState.STATE_SLIDE_OUT -> onSlideOut()
                    else -> {}
                }
            } else {
                Logger.i("MultiSceneFloorClient", "dispatchSlideStateChangedEvent not sign")
            }
            // onSlideIn and onSlideOut set StatusParams.slideStatus themselves only in their
            // transition branches, so this line stores the state for every other case, including
            // an unconfirmed sign status.
            StatusParams.slideStatus = state
        }
    }

    private val mAccountObserver = object : AccountObserver() {
        override fun onAccountDialogShown() {
            Logger.i("MultiSceneFloorClient", "multiScene account dialog shown")
            // Reading floorAdapter builds the adapter here if it has not been built yet.
            floorAdapter.touchBarAdapter.hideTouchBar()
        }
    }

    private val mMemoryObserver = object : MemoryObserver() {
        override fun onTrimMemory(level: Int) {
            // Uses the shared StatusParams.slideStatus, not the private slideState.
            val isSlideOut = StatusParams.slideStatus == SlideState.STATE_SLIDE_OUT
            Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA onTrimMemory, isSlideOut=$isSlideOut, " +
                "level=$level, alreadyReact=$trimReacted")
            // Reacts once per slide-out. trimReacted is cleared only in onSlideIn, so repeated
            // callbacks at level 10 or above are ignored until the floor is slid in again.
            if (level >= 10 && isSlideOut && !trimReacted) {
                trimReacted = true
                // trimReacted is already set, so an empty list also uses up the single reaction
                // for this slide-out.
                if (SceneDataHolder.getInstance().sceneList.isEmpty()) {
                    Logger.d("MultiSceneFloorClient", "HIBOARD_SCENE_DATA onTrimMemory, card list is empty, ignore")
                    return
                }
                // Marks a refresh as pending, then drops the cached cards and notifies scene
                // observers with an empty SceneCardHolder and code 4.
                StatusParams.pendingRefresh.set(true)
                SceneCardStore.release()
                SceneNoteNotifier.dispatchSceneChange(SceneCardHolder(), 4)
            }
        }
    }

    /**
     * 监听内存、账号、生命周期、滑动状态及yoyo推荐配置
     */
    init {
        // attach and the memory and account registrations run on the constructing thread. The
        // lifecycle, slide-state and config observers are registered in the main-thread block
        // below.
        SceneCardStore.attach(SceneServiceLocator.lifecycleOwner)
        MemoryDispatcher.registerObserver(mMemoryObserver)
        AccountDispatcher.registerObserver(mAccountObserver)
        // Lifecycle.addObserver must be called on the main thread, so this block is run there.
        MainThreadUtils.runOnMainThread {
            // 监听生命周期
            SceneServiceLocator
                .lifecycleOwner
                .lifecycle
                .addObserver(this@MultiSceneFloorClient)
            // 监听滑动状态
            SceneServiceLocator
                .slideStateDispatcher
                .registerObserver(mSlideStateObserver)
            // Each config emission updates AppConfigSwitch and then either refreshes cards or
            // releases them, depending on isEntryShown.
            AppConfigManager.observe(
                "honorboard_yoyo_recommend_exposed_config",
                SceneServiceLocator.lifecycleOwner,
                Observer<YoyoConfigJson> {
                    AppConfigSwitch.instance.updateExposedConfigs(it)
                    updateSceneFloor(AppConfigSwitch.instance.isEntryShown())
                }
            )
        }
        // SceneViewModel receives the dispatchSceneChange notifications sent from this class.
        SceneNoteNotifier.addObserver(SceneViewModel.getInstance())
        registerFoldableListener()

        // Host registration with DynamicCardManager happens only when isRom8 is true.
        if (RomUtils.isRom8()) {
            DynamicCardManager.getInstance().registerHost()
        }
        // Runs on every construction, and the deletion itself happens asynchronously on
        // Dispatchers.IO.
        deleteCardExposeDb()
    }

    companion object {
        /**
         * Both helpers go through the instance returned by MultiSceneInitializer.getFloorClient,
         * not through this object.
         */
        fun isSceneEnabled(): Boolean {
            return MultiSceneInitializer.getFloorClient().isForeground()
        }

        /**
         * Returns isSlideOutState, which is true for every slide state except SLIDE_IN, including
         * INIT and SLIDING.
         */
        fun isSceneVisible(): Boolean {
            return MultiSceneInitializer.getFloorClient().isSlideOutState()
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Re-reads the agreement flag on each call. If the flag has just turned true while slid
        // in, updateSignStatus sends the broadcast and fetches cards before the adapter is
        // returned.
        updateSignStatus(FeatureFlags.isAgreementSigned())
        Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA scene floor client create, signStatus=${getSignStatus()}")
        return floorAdapter
    }

    /**
     * First access registers the card-change listener (outside lite mode) and saves then releases
     * the SCENE permanent record, all before the adapter is constructed.
     */
    val floorAdapter: MultiSceneFloorAdapter by lazy {
        if (!DeviceConfig.isLiteMode()) {
            registerCardChangeListener()
        }
        // Any Throwable from either call is logged, and the adapter is still built.
        try {
            ScenePermanentManager.savePermanent(
                "SCENE",
                ScenePermanent(
                    cardId = "",
                    minVersion = "",
                    type = "2",
                )
            )
            ScenePermanentManager.releaseData("SCENE")
        } catch (e: Throwable) {
            Logger.e("MultiSceneFloorClient", "HIBOARD_SCENE_DATA releaseData error=$e")
        }
        MultiSceneFloorAdapter(
            AppContext.getContext(),
            SceneServiceLocator.lifecycleOwner,
            SceneServiceLocator.sceneMainPage
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA onResume awarenessLocationPermissionCardClicked=" +
            "${StatusParams.awarenessLocationPermissionCardClicked}, " +
            "yoyoSwitchStatus=${AppConfigSwitch.instance.isEnabled()}")
        // Checks run in this order: unsigned, back from feedback, then recommendation switch off.
        // Each one returns early.
        if (getSignStatus() != true) {
            Logger.e("MultiSceneFloorClient", "HIBOARD_SCENE_DATA Not sign ${this@MultiSceneFloorClient.hashCode()}")
            return
        }
        if (SignWhitelist.isFlagBAndC) {
            Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA back from feedback")
            return
        }
        // With the switch off, cached cards are dropped, observers get code 8, and the stack
        // refresh runs on IO. updateSceneFloor(false) runs the same sequence.
        if (!AppConfigSwitch.instance.isEnabled()) {
            SceneCardStore.release()
            SceneNoteNotifier.dispatchSceneChange(SceneCardHolder(), 8)
            CoroutineScope(Dispatchers.IO)
                .launch {
                    sceneClient.refresh()
                }
            return
        }
        // The flag is cleared here, so each click sends the broadcast once, and only after the
        // earlier checks have passed.
        if (StatusParams.awarenessLocationPermissionCardClicked) {
            sendSlideInBroadCastReceiver()
            StatusParams.awarenessLocationPermissionCardClicked = false
        }
        Logger.i("MultiSceneFloorClient", "register card change listener and get card info")
        // registerCardChangeListener returns at once after the first registration, so repeated
        // resumes add at most one listener.
        if (!DeviceConfig.isLiteMode()) {
            registerCardChangeListener()
        }
        // refreshCardsOnResume repeats the sign and feedback checks, then fetches only if the
        // floor is slid in, resumed and shown.
        refreshCardsOnResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA onPause")
    }

    /**
     * Reading cardDb here creates the Room object on first use before it is closed. Only
     * SQLiteException is caught; other exceptions escape the coroutine.
     */
    fun deleteCardExposeDb() {
        Logger.d("MultiSceneFloorClient", "HIBOARD_SCENE_DATA deleteCardExposeDb")
        CoroutineScope(Dispatchers.IO)
            .launch {
                try {
                    cardDb.close()
                    AppContext.getContext().deleteDatabase("sceneCardExpose.db")
                } catch (e: SQLiteException) {
                    Logger.e("MultiSceneFloorClient", "HIBOARD_SCENE_DATA deleteCardExposeDb error")
                }
            }
    }

    /**
     * All three conditions must hold: StatusParams.slideStatus is SLIDE_IN, the owner is RESUMED,
     * and the HiBoard main LiveData holds true. A null value counts as not shown.
     */
    fun refreshCardsOnResume() {
        if (getSignStatus() != true || SignWhitelist.isFlagBAndC) {
            Logger.e("MultiSceneFloorClient", "HIBOARD_SCENE_DATA getCardWhenResume signStatus=false" +
                " quitFromFeedback=true")
            return
        }
        val isSlideIn = StatusParams.slideStatus == SlideState.STATE_SLIDE_IN
        val isResume = SceneServiceLocator
            .lifecycleOwner
            .lifecycle
            .currentState == Lifecycle.State.RESUMED
        val isShow = HiBoardState.getHiBoardMainLive().value
        Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA getCardWhenResume isSlideIn=$isSlideIn isResume=$isResume" +
            " isShow=$isShow")
        if (isSlideIn && isResume && isShow == true) {
            // setExpanded(false) is the card fetch used throughout this class. Only the
            // card-change listener may pass true.
            sceneClient.setExpanded(false)
        }
    }

    /**
     * Unlike refreshCardsOnResume, this does not check the lifecycle, the shown state or the
     * feedback flag. onSlideIn calls it after a card change seen during slow sliding.
     */
    fun fetchCardsWhenSlideIn() {
        if (getSignStatus() != true) {
            Logger.d("MultiSceneFloorClient", "getCardWhenSlidIn signStatus=false")
            return
        }
        sceneClient.setExpanded(false)
    }

    /**
     * Fills signStatus from FeatureFlags on the first read. If the agreement is unsigned, it also
     * subscribes protocolObserver on the scene lifecycle owner so that a later confirmation can
     * flip the status. Once set, the cached value is returned without reading the flag again.
     */
    private fun getSignStatus(): Boolean? {
        if (signStatus == null) {
            val newStatus = FeatureFlags.isAgreementSigned()
            Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA signStatus = from $signStatus to $newStatus")
            signStatus = newStatus
            if (!newStatus) {
                LiveEventBus
                    .get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                    .observe(SceneServiceLocator.lifecycleOwner, protocolObserver)
            }
        }
        return signStatus
    }

    /**
     * Each display mode change resets the stack view layout on the main thread. It then refetches
     * cards under the same three conditions as refreshCardsOnResume, but without the sign or
     * feedback check.
     */
    fun registerFoldableListener() {
        FoldDeviceManager.registerListener(
            object : FoldDeviceManager.DisplayModeListener {
                override fun onDisplayModeChanged(displayMode: Int) {
                    MainThreadUtils.postToMainThread {
                        // Nothing is reset when getStackView returns null.
                        CardListAdapter.getStackView()?.resetViewParams()
                    }
                    val isSlideIn = StatusParams.slideStatus == SlideState.STATE_SLIDE_IN
                    val isResume = SceneServiceLocator
                        .lifecycleOwner
                        .lifecycle
                        .currentState == Lifecycle.State.RESUMED
                    val isShow = HiBoardState.getHiBoardMainLive().value
                    DebugLogUtils.logf(
                        "HIBOARD_SCENE_DATA foldable device display mode change to %s, " +
                        "get card info? %s %s %s",
                        displayMode,
                        isSlideIn,
                        isResume,
                        isShow,
                    )
                    if (isSlideIn && isResume && isShow == true) {
                        sceneClient.setExpanded(false)
                    }
                }
            }
        )
    }

    /**
     * The intent is built and sent on Dispatchers.IO. setPackage limits delivery to the awareness
     * package, and receivers must hold the awareness BASE permission.
     */
    fun sendSlideInBroadCastReceiver() {
        Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA send slide in broadcast receiver")
        CoroutineScope(Dispatchers.IO)
            .launch {
                val intent = Intent()
                intent.setAction("com.hihonor.awareness.action.notification.send")
                intent.setPackage("com.hihonor.awareness")
                intent.putExtra("serviceType", "HiBoard")
                intent.putExtra("notificationType", "SlideInBoard")
                intent.putExtra("action", "receive")
                AppContext.getAppContext().sendBroadcast(intent, "com.hihonor.awareness.permission.BASE")
            }
    }

    /**
     * 注册监听多卡时卡片重装通知
     */
    @SuppressLint("IntentDetector")
    private fun registerCardChangeListener(): Boolean {
        // Guarded by cardChangeListenerRegistered, so floorAdapter creation and every onResume
        // share one listener. The method returns true in every case.
        Logger.i("MultiSceneFloorClient", "registerCardChangeListener")
        if (cardChangeListenerRegistered) {
            return true
        }
        cardChangeListenerRegistered = true
        sceneClient.addListener(object : ICardStackChangeListener {
            // The two-argument callback forwards to the Bundle overload with a null extra, so it
            // never requests an immediate refresh.
            override fun onChange(businessId: String?, business: String?) = onChange(null as Bundle?)

            override fun onChange(extra: Bundle?) {
            var isImmediatelyRefresh = false
            extra?.let {
                // Only the string value 1 enables immediate refresh. A missing bundle, a missing
                // key or any other value leaves it false.
                isImmediatelyRefresh = it.getString("isImmediatelyRefresh") == "1"
            }
            val isSlideIn = StatusParams.slideStatus == SlideState.STATE_SLIDE_IN
            val currentState = SceneServiceLocator
                .lifecycleOwner
                .lifecycle
                .currentState
            Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA cards changed: $isSlideIn & $currentState," +
                " isImmediatelyRefresh=$isImmediatelyRefresh, enterFeedback=${SignWhitelist.flagB}")
            // Refreshes when slid in and either resumed or SignWhitelist.flagB is set, so a change
            // during feedback still refreshes while the owner is not resumed.
            if (isSlideIn && (currentState == Lifecycle.State.RESUMED || SignWhitelist.flagB)) {
                // 刷新界面
                sceneClient.setExpanded(isImmediatelyRefresh)
            } else {
                // 用于慢滑结束后快速刷新
                cardChangedWhenSliding = StatusParams.slideStatus == SlideState.STATE_SLIDING
                Logger.i("MultiSceneFloorClient", "cards changed failed: $isSlideIn & $currentState")
            }
        }
        })
        return true
    }

    override fun toString(): String {
        return "MultiSceneFloorClient:${this@MultiSceneFloorClient.hashCode()}" +
            "-DefaultLifecycleObserver:${this@MultiSceneFloorClient.hashCode()}"
    }

    override fun requestCache(forceRefresh: Boolean, fromUser: Boolean, cb: ((Boolean) -> Unit)?): Cancelable? {
        // The callback always gets true at once and no Cancelable is returned.
        cb?.invoke(true)
        return null
    }

    /**
     * Nothing is tracked when the card count is zero or below.
     */
    fun trackSceneStatus() {
        val status = SceneStateController.getSceneStateCode()
        val cardCount = CardStateProvider.getInstance().getCardNumber()
        DebugLogUtils.log("%s trackSceneStatus currentCode=%s, cardNumbers=%s", "HIBOARD_SCENE_DATA", status, cardCount)
        if (cardCount <= 0) {
            return
        }
        // CLOSE maps to 1, OPEN to 2 and HIDE to 0. Any other status gives -1, which is only
        // logged. For example, an unlisted status with 3 cards logs -1 and sends nothing.
        val code = when (status) {
            PanelAction.CLOSE -> 1
            PanelAction.OPEN -> 2
            PanelAction.HIDE -> 0
            else -> -1
        }
        Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA trackSceneStatus: $code")
        if (code >= 0) {
            TrackHelper.getInstance().trackSceneFloorStatus(code.toString())
        }
    }

    /**
     * slideState only ever holds INIT, SLIDE_IN or SLIDE_OUT. The full entry work runs only when
     * coming from SLIDE_OUT or INIT. A repeated SLIDE_IN either fetches a missed change or asks
     * SceneViewModel to sync. trimReacted is cleared in every case, which re-arms the memory
     * reaction.
     */
    private fun onSlideIn() {
        Logger.i(
            "MultiSceneFloorClient", "HIBOARD_SCENE_DATA MultiSceneClient slideIn previousState=$slideState, "
                    + "cardChangedWhenSliding=$cardChangedWhenSliding"
        )
        slideController.checkGuideCondition()
        when (slideState) {
            SlideState.STATE_SLIDE_OUT, SlideState.STATE_SLIDE_INIT -> {
                // 除下滑来回加载，HiBoard首次加载也会走到这里
                StatusParams.slideStatus = SlideState.STATE_SLIDE_IN
                slideState = SlideState.STATE_SLIDE_IN
                ExposeController2.checkCardExpose(null, false, "slide in onSlideIn()")
                // 发送滑入广播
                sendSlideInBroadCastReceiver()
                trackSceneStatus()
                CardListAdapter.reset()
                // The entry branch does not call setExpanded, and any change flag left over from
                // sliding is discarded here.
                cardChangedWhenSliding = false
            }
            else -> {
                if (cardChangedWhenSliding) {
                    cardChangedWhenSliding = false
                    // 慢滑过程中有重装信息，这时需要获取重装后的卡片
                    fetchCardsWhenSlideIn()
                } else {
                    SceneViewModel.getInstance().checkSyncData()
                }
            }
        }
        trimReacted = false
    }

    /**
     * Hides the touch bar on every SLIDE_OUT event, but changes state only when coming from
     * SLIDE_IN or INIT. The scene-change notification with code 2 is passed to checkCardExpose as
     * its callback.
     */
    private fun onSlideOut() {
        Logger.d("MultiSceneFloorClient", "HIBOARD_SCENE_DATA SceneFloorClient onSlideOut previousState=$slideState")
        floorAdapter.touchBarAdapter.hideTouchBar()
        if (slideState == SlideState.STATE_SLIDE_IN || slideState == SlideState.STATE_SLIDE_INIT) {
            StatusParams.slideStatus = SlideState.STATE_SLIDE_OUT
            slideState = SlideState.STATE_SLIDE_OUT
            ExposeController2.checkCardExpose({ SceneNoteNotifier.dispatchSceneChange(SceneCardHolder(), 2) }, false, "slide out onSlideOut()")
        }
    }

    /**
     * Needs both SLIDE_IN in StatusParams and a RESUMED owner. SLIDING counts as not foreground.
     */
    fun isForeground(): Boolean {
        val isSlideIn = StatusParams.slideStatus == SlideState.STATE_SLIDE_IN
        val isFront = SceneServiceLocator.lifecycleOwner.lifecycle.currentState ==
            Lifecycle.State.RESUMED
        val isForeground = isSlideIn && isFront
        Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA isForeground=$isForeground")
        return isForeground
    }

    fun isSlideOutState(): Boolean {
        val isSlideOut = !(StatusParams.slideStatus == SlideState.STATE_SLIDE_IN)
        Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA isSlideOut=$isSlideOut")
        return isSlideOut
    }

    /**
     * Called from the config observer. True goes through refreshCardsOnResume with its checks.
     * False releases the cards without any sign check.
     */
    private fun updateSceneFloor(showFloor: Boolean) {
        Logger.i("MultiSceneFloorClient", "HIBOARD_SCENE_DATA updateSceneFloor showFloor=$showFloor")
        if (showFloor) {
            refreshCardsOnResume()
        } else {
            SceneCardStore.release()
            SceneNoteNotifier.dispatchSceneChange(SceneCardHolder(), 8)
            CoroutineScope(Dispatchers.IO)
                .launch {
                    sceneClient.refresh()
                }
        }
    }

    /**
     * Sends the broadcast and fetches only when the status changes to true while slid in. For
     * example, null or false to true during SLIDE_IN does both, while true to true does nothing.
     * The new value is stored in every case.
     */
    private fun updateSignStatus(newStatus: Boolean?) {
        val isSlideIn = StatusParams.slideStatus == SlideState.STATE_SLIDE_IN
        Logger.d("MultiSceneFloorClient", "HIBOARD_SCENE_DATA signStatus = from $signStatus to $newStatus " +
            "&& isSlideIn= $isSlideIn")
        if (newStatus != signStatus &&
            newStatus == true &&
            isSlideIn
        ) {
            sendSlideInBroadCastReceiver()
            sceneClient.setExpanded(false)
        }
        signStatus = newStatus
    }
}
