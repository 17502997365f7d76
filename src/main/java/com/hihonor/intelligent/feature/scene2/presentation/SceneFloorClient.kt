/*
 * Connects a scene card floor to its host board. It hands out the scene adapter and decides when
 * SceneCardManager fetches cards. Fetches are triggered by slide in and out events, lifecycle
 * resume, the yoyo switch, the exposed config, fold display changes and agreement confirmation.
 * Fetching is gated on a sign status read once from ClosePolicy and on the slide state shared
 * through StatusParams2. Under memory pressure while slid out, the stack adapter and scene items
 * are recorded and released, then restored on the next slide-in. Observers are registered from two
 * init blocks, and where those blocks sit among the fields matters.
 */
package com.hihonor.intelligent.feature.scene2.presentation

import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.YoyoConfigJson
import com.hihonor.intelligent.core.base.dispatch.api.MemoryObserver
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.MemoryDispatcher
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.adapter.SceneDelegateAdapter
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppConfigSwitch
import unnamed.AppContext
import unnamed.Cancelable
import unnamed.CardAnimationEvent
import unnamed.CardExposureManager
import unnamed.ClearReason
import unnamed.ClosePolicy
import unnamed.EventPayload
import unnamed.FloorAdapter
import unnamed.ScenePermanentManager
import unnamed.FoldDeviceManager
import unnamed.GuideManager
import unnamed.HiBoardSceneLogger
import unnamed.IconCacheController
import unnamed.PreloadCache
import unnamed.SceneCardManager
import unnamed.SceneDataViewModel
import unnamed.SceneDiRegistry
import unnamed.SceneServiceLocator
import unnamed.SceneManager
import unnamed.SignWhitelist
import unnamed.SlideState
import unnamed.StatusParams2
import unnamed.SwitchFacade

class SceneFloorClient :
    IconCacheController,
    DefaultLifecycleObserver {

    /**
     * 存放与卡片相关的事件以及数据拉倒后卡片变化时的监听
     */
    private val floorCardManager: SceneCardManager by lazy { SceneCardManager.getInstance() }

    /**
     * Guide conditions are checked through this controller on every slide-in event, before the
     * duplicate-state guard in onSlideIn3 runs.
     */
    private val slideController: GuideManager by lazy {
        GuideManager.getOrCreate(SceneDiRegistry.hiboardLifecycleOwner)
    }

    /**
     * Local copy of the slide state. Starting at INIT lets the first IN or OUT event pass the
     * guards in onSlideIn3 and onSlideOut3, and repeated events of the same state are ignored.
     */
    private var slideState: SlideState = SlideState.STATE_SLIDE_INIT
    /**
     * Null means the sign status has not been read yet. getSignStatus fills it once, and
     * onSignStatusChanged updates it afterwards.
     */
    private var signStatus: Boolean? = null

    /**
     * One-shot listener: it removes itself on the first agreement event whatever its value, and
     * only "AGREEMENT_CONFIRM" marks the user as signed. It is subscribed only when the first sign
     * check returns false.
     */
    private val agreementObserver: Observer<String> by lazy {
        Observer<String> {
            Logger.d(TAG, "protocol change:$it")
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                .removeObserver(agreementObserver)
            if (it == "AGREEMENT_CONFIRM") {
                // 确认标记信任卡片
                onSignStatusChanged(true)
            }
        }
    }

    /**
     * First access registers the card change listener and releases the permanent "SCENE" data
     * before building the adapter. Whichever of getAdapter, updateSceneFloor, recoverReleasedData
     * or the memory observer touches it first triggers these side effects.
     */
    internal val sceneAdapter: SceneDelegateAdapter by lazy {
        HiBoardSceneLogger.debugData("scene delegate adapter initialize")
        registerCardChangeListener()
        ScenePermanentManager.releaseData("SCENE")
        SceneDelegateAdapter(
            AppContext.getApplication(),
            SceneDiRegistry.hiboardLifecycleOwner,
            SceneDiRegistry.sceneMainPage
        )
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block runs
     * before slideStateObserver, swipeCardObserver and memoryObserver are assigned.
     */
    init {
        initObservers()
        registerFoldableListener()
    }

    private fun initObservers() {
        // Posting defers registration to a later main-thread message. When the client is
        // constructed on the main thread, slideStateObserver, declared further down, is assigned
        // by the time this runnable runs.
        Handler(Looper.getMainLooper()).post {
            SceneDiRegistry.hiboardLifecycleOwner.lifecycle.addObserver(this)
            SceneDiRegistry.slideStateDispatcher.registerObserver(slideStateObserver)
            SwitchFacade.switchesLiveData.observe(SceneDiRegistry.hiboardLifecycleOwner) {
                // A null switches value or a missing yoyo entry returns early and leaves the floor
                // untouched. Any value other than "on" hides the floor.
                val yoyoState =
                    it?.switchState("switch_status_yoyo") ?: return@observe
                updateSceneFloor(yoyoState == "on")
            }
            AppConfigManager.observe<YoyoConfigJson>(
                "honorboard_yoyo_recommend_exposed_config",
                SceneDiRegistry.hiboardLifecycleOwner
            ) {
                // The exposed config is stored first so that isEntryShown reads the new values.
                AppConfigSwitch.updateExposedConfigs(it)
                updateSceneFloor(AppConfigSwitch.isEntryShown())
            }
        }
    }

    /**
     * 获取签约状态,只用取一次即可，后续用签约监听来告知状态变化
     */
    private fun getSignStatus(): Boolean? {
        // Read only once: later calls return the cached value even if ClosePolicy changes, and
        // further changes arrive only through onSignStatusChanged.
        if (signStatus == null) {
            val privacyPolicyPass = ClosePolicy.isFeatureEnabled()
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA signStatus = from $signStatus to $privacyPolicyPass"
            )
            signStatus = privacyPolicyPass
            if (!privacyPolicyPass) {
                LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                    .observe(
                        SceneDiRegistry.hiboardLifecycleOwner,
                        agreementObserver
                    )
            }
        }
        return signStatus
    }

    private fun onSignStatusChanged(status: Boolean?) {
        val isSlideIn = StatusParams2.slideStatus == SlideState.STATE_SLIDE_IN
        HiBoardSceneLogger.debugData("signStatus = from $signStatus to $status && isSlideIn= $isSlideIn")
        // 改为签约后拉取数据
        if (status != signStatus && status == true && isSlideIn) {
            floorCardManager.getCardInfo()
            sendSlideInBroadcast()
        }
        signStatus = status
    }

    override fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The log string calls getSignStatus, so the first adapter request already caches the sign
        // status and may subscribe the agreement observer.
        HiBoardSceneLogger.infoData("scene floor client create, signStatus=${getSignStatus()}")
        return sceneAdapter as FloorAdapter<Any, ViewDataBinding>
    }

    override fun requestCache(dataOnly: Boolean, force: Boolean, callback: ((Boolean) -> Unit)?): Cancelable? {
        HiBoardSceneLogger.infoData("refresh dataOnly=$dataOnly signStatus=${getSignStatus()}")
        // Reports success immediately without fetching anything and returns no cancel handle.
        // Cards load only through the slide, resume, switch and fold paths.
        callback?.invoke(true)
        return null
    }

    private fun onSlideIn3() {
        HiBoardSceneLogger.infoData("SceneFloorClient onSlideIn:${getSignStatus()}")
        slideController.checkGuideCondition()
        // Only a change from OUT or INIT runs the slide-in work, so duplicate IN events do not
        // refetch or rebroadcast.
        if (slideState == SlideState.STATE_SLIDE_OUT || slideState == SlideState.STATE_SLIDE_INIT) {
            slideState = SlideState.STATE_SLIDE_IN
            StatusParams2.slideStatus = slideState
            getCardWhenSlideIn()
            sendSlideInBroadcast()
            CardExposureManager.checkCardExpose(false, "slide in onSlideIn()")

            // Without a stack view, the released data stays recorded and is retried on the next
            // slide-in transition.
            val recyclerView = CardListAdapter.getStackView() ?: return
            recoverReleasedData(recyclerView)
        }
    }

    private fun onSlideOut3() {
        HiBoardSceneLogger.debugData("SceneFloorClient onSlideOut")
        // Mirrors the slide-in guard. Slide-out only updates the state and rechecks exposure; it
        // does not release data itself.
        if (slideState == SlideState.STATE_SLIDE_IN || slideState == SlideState.STATE_SLIDE_INIT) {
            slideState = SlideState.STATE_SLIDE_OUT
            StatusParams2.slideStatus = slideState
            CardExposureManager.checkCardExpose(false, "slide out onSlideOut()")
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        HiBoardSceneLogger.infoData("onResume PermissionCardClicked=${StatusParams2.isAnimationRunning}")
        // Unsigned users and the feedback flag skip everything, including the isSwappingCard reset
        // at the end.
        if (getSignStatus() != true) {
            HiBoardSceneLogger.errorData("Not sign ${hashCode()}")
            return
        }
        if (SignWhitelist.isFlagBAndC) {
            HiBoardSceneLogger.errorData("back from feedback")
            return
        }
        // Runs only when the floor manager holds a "Scene" card. A pending animation flag causes
        // one extra broadcast and is then cleared so it fires only once.
        SceneServiceLocator.floorManager?.getCard("Scene")?.let {
            if (StatusParams2.isAnimationRunning) {
                sendSlideInBroadcast()
                StatusParams2.isAnimationRunning = false
            }
            HiBoardSceneLogger.infoData("register card change listener and get card info")
            registerCardChangeListener()
            refreshCardsOnResume()
        }
        StatusParams2.isSwappingCard = false
    }

    private val slideStateObserver = object : SlideStateObserver() {
        // The slideState parameter shadows the class field here. The field itself is read and
        // written only in onSlideIn3 and onSlideOut3.
        override fun onSlideStateEvent(slideState: SlideState, offset: Float, from: String?) {
            // When the feature is disabled the event is dropped entirely, so
            // StatusParams2.slideStatus is not updated either.
            if (!ClosePolicy.isFeatureEnabled()) {
                return
            }

            if (getSignStatus() == true) {
                Logger.i(
                    TAG,
                    "dispatchSlideStateChangedEvent $slideState"
                )
                when (slideState) {
                    SlideState.STATE_SLIDE_IN -> onSlideIn3()
                    SlideState.STATE_SLIDE_OUT -> onSlideOut3()
                    else -> {}
                }
            } else {
                Logger.i(
                    TAG,
                    "dispatchSlideStateChangedEvent not sign"
                )
            }
            // Recorded even when unsigned, so a later onSignStatusChanged or onCardsChanged sees
            // the real slide state.
            StatusParams2.slideStatus = slideState
        }
    }

    /**
     * 注册卡片变化监听
     */
    private fun registerCardChangeListener(): Boolean {
        HiBoardSceneLogger.infoData("registerCardChangeListener")
        // The listener's arguments are ignored; every change goes through the slide and lifecycle
        // checks in onCardsChanged.
        floorCardManager.registerCardChangedListener { _, _ ->
            onCardsChanged()
        }
        return true
    }

    /**
     * 监听到卡片数据变化的回调
     */
    private fun onCardsChanged() {
        // Refetches only when the board is slid in and the host lifecycle is RESUMED. Otherwise
        // the change is only logged and is picked up by the next slide-in or resume fetch.
        if (StatusParams2.slideStatus == SlideState.STATE_SLIDE_IN &&
            SceneDiRegistry.hiboardLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
        ) {
            HiBoardSceneLogger.infoData("cards changed")
            floorCardManager.getCardInfo(false)
        } else {
            HiBoardSceneLogger.debugData("cards changed, but not slide in or resumed")
        }
    }

    /**
     * 滑动换卡结束时重置换卡状态
     */
    private val swipeCardObserver: Observer<Boolean> = Observer {
        // Registered with observeForever in the second init block, so it receives events
        // regardless of the host lifecycle. Only true resets the swapping flag.
        onSwipeCardEvent(it)
    }

    private fun onSwipeCardEvent(swipeCard: Boolean) {
        if (swipeCard) {
            StatusParams2.isSwappingCard = false
        }
    }

    private fun sendSlideInBroadcast() {
        HiBoardSceneLogger.infoData("send slide in broadcast receiver")
        // Each call launches in a new IO scope. The intent targets the awareness package
        // explicitly and is delivered only to receivers holding the given permission.
        CoroutineScope(Dispatchers.IO).launch {
            Intent().apply {
                action = "com.hihonor.awareness.action.notification.send"
                `package` = "com.hihonor.awareness"
                putExtra("serviceType", "HiBoard")
                putExtra("notificationType", "SlideInBoard")
                putExtra("action", "receive")
                AppContext.getGlobalContext().sendBroadcast(
                    this,
                    "com.hihonor.awareness.permission.BASE"
                )
            }
        }
    }

    /**
     * 开关状态变化处理
     */
    private fun updateSceneFloor(openState: Boolean) {
        HiBoardSceneLogger.debugData("updateSceneFloor showFloor=$openState")
        // Called by both the switch observer and the config observer. When shown with no previous
        // fetch (last fetch time <= 0) while slid in, cards are fetched; otherwise the adapter is
        // notified with 1. When hidden, it is notified with 2.
        if (openState) {
            // 未获取过卡片数据，且首页此时在在显示， 触发更新请求
            if (floorCardManager.getLastGetCMCardInfoTime() <= 0
                && StatusParams2.slideStatus == SlideState.STATE_SLIDE_IN) {
                floorCardManager.getCardInfo()
            } else {
                sceneAdapter.onCardChanged(1)
            }
        } else {
            sceneAdapter.onCardChanged(2)
        }
    }

    private fun getCardWhenSlideIn() {
        // Slide-in fetches also require a signed user; an unsigned user gets cards later through
        // onSignStatusChanged.
        if (getSignStatus() != true) {
            HiBoardSceneLogger.errorData("getCardWhenSlidIn signStatus=false")
            return
        }
        floorCardManager.getCardInfo(false)
    }

    /**
     * 方法是在 onResume() 里
     */
    private fun refreshCardsOnResume() {
        // Repeats the onResume guards, because this method is reached only from there.
        if (getSignStatus() != true || SignWhitelist.isFlagBAndC) {
            HiBoardSceneLogger.errorData("getCardWhenResume signStatus=false quitFromFeedback=true")
            return // 没签约的人就不要去请求刷新卡片数据了
        }
        val isSlideIn = StatusParams2.slideStatus == SlideState.STATE_SLIDE_IN
        HiBoardSceneLogger.debugData("getCardWhenResume isSlideIn=$isSlideIn")
        // Resume fetches only when the board is already slid in; when slid out, the next slide-in
        // fetches instead.
        if (isSlideIn) {
            floorCardManager.getCardInfo()
        }
    }

    // 记录当前的相关内容
    private var recordAdapterResource: List<SceneDataViewModel>? = null
    /**
     * Together with the field above, this holds what the memory observer released.
     * recoverReleasedData consumes both fields and clears them.
     */
    private var recordCardListAdapter: HiBoardStackViewAdapter? = null

    // 恢复内存不足时释放的 yoyo 数据
    private fun recoverReleasedData(recyclerView: RecyclerView) {
        Logger.i(
            TAG,
            "start recover released data recordCardListAdapter is null? ${recordCardListAdapter == null} " +
                "recordAdapterResource is empty ${recordAdapterResource.isNullOrEmpty()}"
        )

        // 重新挂上之前释放的 adapter，并预加载其中的 js 卡和 widget 卡
        if (recordCardListAdapter != null) {
            // Only JS and widget items that PreloadCache reports as needing preload are preloaded,
            // before the adapter is reattached.
            recordCardListAdapter?.adapterList2?.forEach {
                if ((it.isJsType() || it.isWidgetType()) && PreloadCache.getInstance()
                        .needPreLoadItem(it)
                ) {
                    PreloadCache.getInstance().preLoadItem(it)
                }
            }
            recyclerView.adapter = recordCardListAdapter
            // Cleared after reattaching so a later slide-in does not attach the same adapter
            // again.
            recordCardListAdapter = null
        }

        // 回退 yoyo 数据状态
        if (sceneAdapter.getImmutableItems().isEmpty() && recordAdapterResource?.isNotEmpty() == true) {
            val newItems = recordAdapterResource
            sceneAdapter.updateItems(newItems ?: sceneAdapter.getImmutableItems())
        }

        // Cleared whatever happened above, so a recorded list is used at most once.
        recordAdapterResource = null
    }

    private fun registerFoldableListener() {
        FoldDeviceManager.registerListener(object : FoldDeviceManager.DisplayModeListener {
            override fun onDisplayModeChanged(newMode: Int) {
                HiBoardSceneLogger.infoData(
                    "foldable device display mode change to $newMode, get card info?"
                )
                // Every display mode change refetches, regardless of sign status or slide state.
                floorCardManager.getCardInfo(false)
            }
        })
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun clearWithReason(reason: ClearReason) {
        super.clearWithReason(reason)
    }

    override fun toString(): String {
        return "SceneFloorClient:${hashCode()}-DefaultLifecycleObserver:${hashCode()}"
    }

    // 内存不足且处于滑出状态时释放 yoyo 卡片数据，滑入时在 recoverReleasedData 中恢复
    private val memoryObserver = object : MemoryObserver() {
        override fun onTrimMemory(level: Int) {
            val isSlideOut = StatusParams2.slideStatus == SlideState.STATE_SLIDE_OUT
            Logger.i(
                TAG,
                "trimMemory level=$level isSlideOut=$isSlideOut" +
                    ", thread=${Thread.currentThread().name}"
            )
            // Example: TRIM_MEMORY_RUNNING_MODERATE (5) is ignored, while RUNNING_LOW (10),
            // RUNNING_CRITICAL (15) or UI_HIDDEN (20) release data. Data is released only while
            // slid out, so cards on screen are not torn down.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && isSlideOut) {
                val recyclerView = CardListAdapter.getStackView() ?: return
                // If the stack view is missing or holds another adapter type, nothing is recorded
                // or released.
                val cardListAdapter = recyclerView.adapter as? HiBoardStackViewAdapter ?: return

                Logger.i(TAG, "start release yoyo floor data")

                // 记录当前数据和使用的 adapter
                recordAdapterResource = sceneAdapter.getImmutableItems()
                // State is recorded before anything is released, so recoverReleasedData can
                // reattach the adapter and restore the items on the next slide-in.
                recordCardListAdapter = cardListAdapter

                // 释放当前 yoyo layout 里面持有的数据
                cardListAdapter.release()

                // 根布局的 RecyclerView 释放
                recyclerView.adapter = null
                // Detaching the adapter and clearing the pool drops the cached view holders along
                // with the released data.
                recyclerView.recycledViewPool.clear()

                if (SceneManager.isOpen) {
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.CLICK_TO_ANIMATION))
                }

                // The scene adapter is released last, after its items have been copied into the
                // record.
                sceneAdapter.release()
            }
        }
    }

    /**
     * Sits after swipeCardObserver and memoryObserver are declared, so both are assigned when
     * registered. Moving this block above them would register null values.
     */
    init {
        LiveEventBus.get("swipe_card", Boolean::class.java).observeForever(swipeCardObserver)
        MemoryDispatcher.registerObserver(memoryObserver)
    }

    companion object {
        private const val TAG = "SceneFloorClient"
    }
}
