/*
 * Binds the scene floor's single card-list item and keeps its card stack, root height and card
 * exposure reporting in step with the panel state. The first bind for a new holder sets up a
 * HiBoardStackView with its own adapter, layout manager, indicator and scroll and animation
 * listeners, then asks the view model to load cards. The constructor subscribes for good to
 * event-bus channels, the host lifecycle, configuration changes and main-page visibility. Those
 * callbacks resize the root view, cancel long-press checks, record a guide flag or ask
 * CardExposureManager to recheck exposure. The companion reads the views held by whatever adapter
 * getCardListAdapter() returns, and those views stay null until that adapter's bindItem runs.
 */
package com.hihonor.intelligent.feature.scene2.presentation.adapter

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback
import com.hihonor.intelligent.contract.scene.contract.ISceneAnimationModule
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.scene2.presentation.animation.CardListAnimationListenerImpl
import com.hihonor.intelligent.feature.scene2.presentation.layoutmanager.HiBoardStackViewLayoutManager
import com.hihonor.intelligent.feature.scene2.presentation.view.CardContainer
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import unnamed.AnimationListener
import unnamed.AppContext
import unnamed.CardExposureManager
import unnamed.CardListLayout2Binding
import unnamed.ClosePolicy
import unnamed.EventHelper
import unnamed.FloorAdapter
import unnamed.FloorAnimationHelper
import unnamed.GuideManager
import unnamed.HiBoardSceneLogger
import unnamed.PanelAction
import unnamed.SceneCardManager
import unnamed.SceneDataViewModel
import unnamed.SceneDiRegistry
import unnamed.SceneInitializer
import unnamed.SceneManager
import unnamed.SlideState
import unnamed.StatusParams2
import unnamed.TrackHelper2
import unnamed.ViewParams
import unnamed.HiBoardState
import unnamed.setViewHeight

/**
 * Holds one set of bound views at a time; boundHolder decides whether a bind call rebuilds them or
 * does nothing.
 */
internal class CardListAdapter(private val appContext: Context) : FloorAdapter<SceneDataViewModel,
    CardListLayout2Binding>() {

    // 根布局
    private var itemRootView: View? = null

    // 容器卡片层
    private var stackView: HiBoardStackView? = null

    // 已绑定的 ViewHolder, 同一个 holder 不重复绑定
    private var boundHolder: RecyclerView.ViewHolder? = null

    /**
     * Created from appContext on first use in onCreateViewHolder.
     */
    private val inflater: Lazy<LayoutInflater> =
        lazy<LayoutInflater> { LayoutInflater.from(appContext) }

    /**
     * This instance and slideController are handed to each new HiBoardStackViewAdapter, and
     * slideController's cache is cleared after every stack animation ends.
     */
    private val cardStore: Lazy<SceneDataViewModel> =
        lazy<SceneDataViewModel> { SceneDataViewModel.getInstance() }

    private val slideController: Lazy<SceneCardManager> =
        lazy<SceneCardManager> { SceneCardManager.getInstance() }

    /**
     * Also read by SceneRvScrollListener through its adapter reference.
     */
    private val reporter: Lazy<TrackHelper2> = lazy<TrackHelper2> { TrackHelper2.getInstance() }
    /**
     * Created for the hiboard lifecycle owner on first access, which happens when an animation of
     * type 2 ends.
     */
    private val sceneHelper: Lazy<GuideManager> =
        lazy<GuideManager> { GuideManager.getOrCreate(SceneDiRegistry.hiboardLifecycleOwner) }

    /**
     * Returned unchanged as the floor name.
     */
    private var logTag: String = "Scene"

    /**
     * Resolved on first use in bindItem; if it is null, no main-list scroll listener is attached.
     */
    internal val mainRecyclerView: Lazy<RecyclerView?> =
        lazy<RecyclerView?> { SceneDiRegistry.sceneMainPage.mainRv }

    /**
     * Registered with the open/close animation module in init; getScrollCallback hands out its
     * cardListCallback.
     */
    private val animationListener: CardListAnimationListenerImpl =
        CardListAnimationListenerImpl()

    private val heightObserver: Lazy<Observer<Int>> =
        lazy<Observer<Int>> {
            Observer<Int> { height ->
                val stateCode = SceneManager.stateCode
                HiBoardSceneLogger.debugSize("card height change to " + height + " stateCode=" + stateCode)

                // A new height is applied only while the panel is CLOSE; for example, a reset to
                // 600 that arrives while OPEN leaves the root untouched.
                if (SceneManager.stateCode == PanelAction.CLOSE) {
                    setViewHeight(itemRootView, height)
                }
            }
        }

    private val lifeCycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            Logger.d("CardListAdapter", "onResume show indicator")
            val stackView3 = stackView
            val adapter = stackView3?.getAdapter()
            // Counts as 0 when there is no stack view or adapter, so the indicator only appears
            // with two or more cards; one card shows none.
            val itemCount = if (stackView3 != null && adapter != null) adapter.cardCount else 0
            if (itemCount >= 2) {
                stackView?.setIndicatorStatus(itemCount)
                stackView?.showIndicator()
            }
            // Posting runs the exposure check after work already queued on the stack view; when
            // stackView is null, nothing is posted and the check is skipped.
            stackView?.post(Runnable {
                Logger.d(
                    "CardListAdapter",
                    "%s onResume slideStatus=%s",
                    "HIBOARD_SCENE_EXPOSURE",
                    StatusParams2.slideStatus
                )
                // Needs HiBoardState.hiBoardMainLive to be exactly true, so a null value counts as not shown.
                // MainRvScrollListener only bails on an explicit false.
                if ((StatusParams2.slideStatus == SlideState.STATE_SLIDE_IN) && HiBoardState.hiBoardMainLive.value == true) {
                    CardExposureManager.checkCardExpose(false, "slide in onResume()")
                }
            })
        }

        override fun onPause(owner: LifecycleOwner) {
            // Pausing always reports slide-out, with no state check.
            CardExposureManager.checkCardExpose(true, "slide out onPause()")
        }
    }
    private val navObserver: Lazy<Observer<String>> =
        lazy<Observer<String>> {
            // Any string other than the two nav events is ignored.
            Observer<String> { event ->
                if (event == "nav_show") {
                    onNavShow()
                } else if (event == "nav_hide") {
                    onNavHide()
                }
            }
        }

    private val scrollListener: Lazy<SceneRvScrollListener> =
        lazy<SceneRvScrollListener> { SceneRvScrollListener(this) }

    private val mainRvScrollListener: Lazy<MainRvScrollListener> =
        lazy<MainRvScrollListener> { MainRvScrollListener() }

    /**
     * Types 2 and 4 mark an animation as running when they start and trigger an exposure check
     * when they end; every type clears the running flag and the slide cache at the end.
     */
    private val animatorListener: AnimationListener =
        object : AnimationListener {
            override fun onAnimationEnd(animationType: Int) {
                HiBoardSceneLogger.debugAnimation("onAnimationEnd animationType=" + animationType)
                StatusParams2.isAnimationRunning = false
                var reason: String? = null
                when (animationType) {
                    2 -> {
                        sceneHelper.value.checkGuideCondition()
                        reason = "update down stackViewAnimatorListener onAnimationEnd"
                    }

                    4 -> {
                        val cardNumber = SceneDataViewModel.getInstance().cardNumber
                        HiBoardSceneLogger.debugAnimation("cardNumber=" + cardNumber)
                        // After a delete that leaves one card or none, the new count is broadcast;
                        // two or more cards send nothing.
                        if (cardNumber <= 1) {
                            EventHelper.sendUpdateCardNumberEvent(cardNumber)
                        }
                        reason = "close delete stackViewAnimatorListener onAnimationEnd"
                    }

                    else -> {}
                }

                // Other animation types leave reason null, so they skip the exposure check.
                if (reason != null) {
                    CardExposureManager.checkCardExpose(false, reason)
                }
                slideController.value.clearCache()
            }

            override fun onAnimationStart(animationType: Int) {
                HiBoardSceneLogger.debugAnimation("onAnimationStart animationType=" + animationType)
                when (animationType) {
                    2, 4 -> {
                        // updateDown && delete
                        StatusParams2.isAnimationRunning = true
                    }

                    else -> {}
                }
            }
        }

    private val moveObserver: Lazy<Observer<String>> =
        lazy<Observer<String>> {
            Observer<String> { event ->
                HiBoardSceneLogger.debugGuide("move event: " + event)

                val stackView2 = stackView
                if (stackView2 != null) {
                    // Children that are not CardContainer map to null and are skipped, so only
                    // card containers are flagged as moved and lose their pending long-press
                    // check.
                    val filteredViews: Sequence<CardContainer?> =
                        stackView2.children.map { child -> child as? CardContainer }

                    for (filteredView in filteredViews) {
                        if (filteredView != null) {
                            filteredView.hasPerformedMoveEvent = true
                        }

                        if (filteredView != null) {
                            filteredView.cancelLongPressCheck()
                        }
                    }
                }

                // Runs even when no stack view is bound yet.
                checkSignStatus()
            }
        }

    private val configurationObserver: ConfigurationObserver = object : ConfigurationObserver() {
        override fun onConfigurationChanged(
            newConfig: Configuration,
            changes: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            checkSignStatus()
            // Always reports the change as handled once the sign-in check has run.
            return true
        }
    }

    /**
     * Subscriptions are made once per instance, before any bind, so any callback may fire while
     * stackView and itemRootView are still null.
     */
    init {
        val floorManager: ISceneFloorManager? = SceneDiRegistry.sceneFloorManager
        if (floorManager != null) {
            val animationModule: ISceneAnimationModule? = floorManager.sceneAnimationModule()
            animationModule?.addOpenCloseAnimationListener(animationListener)
        }
        LiveEventBus.get("container_height_reset", Int::class.java).observeForever(heightObserver.value)
        SceneDiRegistry.hiboardLifecycleOwner.lifecycle.addObserver(lifeCycleObserver)
        LiveEventBus.get("nav_event", String::class.java).observeForever(navObserver.value)
        LiveEventBus.get("move_event", String::class.java).observeForever(moveObserver.value)
        ConfigurationDispatcher.registerObserver(configurationObserver)
        // Visibility true triggers a shown-check and false a hidden-check; every change reports,
        // including repeats of the same value.
        HiBoardState.hiBoardMainLive.observeForever { mainPageShown ->
            HiBoardSceneLogger.debugExposure("scene isShowHiBoardMainChange = " + mainPageShown)
            if (mainPageShown) {
                CardExposureManager.checkCardExpose(false, "slide in observeForever")
            } else {
                CardExposureManager.checkCardExpose(true, "slide out observeForever")
            }
        }
        // Add-animation ends go to the companion handler, which uses no instance state.
        LiveEventBus.get("YOYO_ADD_ANIMATIONEND", String::class.java)
            .observeForever { event -> onYoyoAddAnimationEnd(event) }
    }

    /**
     * Caps the root height only when the panel is OPEN and there are more items than
     * ViewParams.scrollOffset; for example, 5 items with an offset of 3 are capped to sceneOffset
     * + paddingDp8, while 3 items are left as they are.
     */
    private fun onNavHide() {
        HiBoardSceneLogger.debugSize("nav hide")
        FloorAnimationHelper.resetFloorMaxHeight()
        if (SceneManager.stateCode == PanelAction.OPEN) {
            val stackView3 = stackView
            val adapter = stackView3?.getAdapter()
            // Uses the adapter's item count here, whereas onResume uses cardCount.
            val itemCount = if (stackView3 == null) 0 else if (adapter != null) adapter.getItemCount() else 0
            val expandMaxCount = ViewParams.scrollOffset

            HiBoardSceneLogger.debugSize("itemCount=" + itemCount + " expandMaxCount=" + expandMaxCount)
            // 只有所有卡片都没展示完全时才需要限制窗口高度
            if (expandMaxCount < itemCount) {
                val maxHeight = ViewParams.sceneOffset + ViewParams.paddingDp8
                setViewHeight(itemRootView, maxHeight)
            }
        }
    }

    /**
     * Shrinks the root only when its measured height exceeds the cap: measured 900 with a cap of
     * 800 becomes 800. A missing root measures 0 and is never changed.
     */
    private fun onNavShow() {
        HiBoardSceneLogger.debugSize("nav show")
        FloorAnimationHelper.resetFloorMaxHeight()

        if (SceneManager.stateCode == PanelAction.OPEN) {
            val maxHeight = ViewParams.sceneOffset + ViewParams.paddingDp8
            val measureHeight: Int = itemRootView?.measuredHeight ?: 0
            HiBoardSceneLogger.debugSize("measureHeight=$measureHeight maxHeight=$maxHeight")
            if (measureHeight > maxHeight) {
                setViewHeight(itemRootView, maxHeight)
            }
        }
    }

    override fun bindItem(
        binding: CardListLayout2Binding,
        item: SceneDataViewModel,
        holder: RecyclerView.ViewHolder
    ) {
        Logger.i("CardListAdapter", "CardListAdapter onBindItem " + (boundHolder == holder))

        // A repeat bind with the same holder does nothing, so the views are wired and cards are
        // loaded once per holder.
        if (boundHolder != holder) {
            EventHelper.sendFloorRecreateEvent()

            itemRootView = binding.getRoot() // 根布局
            stackView = binding.stackView // 容器卡片层
            HiBoardSceneLogger.infoAdapter("CardListAdapter onBindItem hashCode=" + (stackView?.hashCode() ?: 0))
            val cardAdapter: HiBoardStackViewAdapter = HiBoardStackViewAdapter(
                appContext,
                cardStore.value,
                slideController.value
            )
            binding.stackView.setAdapter(cardAdapter) // 绑定HiBoardStackViewAdapter
            binding.stackView.setLayoutManager(HiBoardStackViewLayoutManager(appContext, cardAdapter))
            binding.stackView.stackViewIndicator = binding.stackViewIndicator // 绑定点指示器

            // 先移除再添加, 避免重复注册监听器
            binding.stackView.removeOnScrollListener(scrollListener.value)
            binding.stackView.addOnScrollListener(scrollListener.value)
            binding.stackView.setAnimatorListener(animatorListener)

            // The same remove-then-add keeps a single main-list listener across rebinds to new
            // holders.
            mainRecyclerView.value?.removeOnScrollListener(mainRvScrollListener.value)
            mainRecyclerView.value?.addOnScrollListener(mainRvScrollListener.value)

            // Cards are loaded only after the adapter, layout manager and listeners are in place.
            cardStore.value.loadCards()
            // Recorded last, so a bind that fails partway through will run again for this holder.
            boundHolder = holder
        }
    }

    /**
     * Goes through the same holder guard as bindItem.
     */
    fun bindData(binding: CardListLayout2Binding, item: SceneDataViewModel, holder: RecyclerView.ViewHolder) {
        bindItem(binding, item, holder)
    }

    private fun checkSignStatus() {
        val signStatus: Boolean = ClosePolicy.isSignedIn()
        HiBoardSceneLogger.debugGuide("signStatus = " + signStatus)
        // Signed-out users change nothing. When signed in, the guide flag is saved to sp_scene
        // only on the first switch from not showing to showing, and after that the card counts as
        // showing.
        if (signStatus) {
            if (!StatusParams2.isCardShowing) {
                SPUtils.save(
                    AppContext.getGlobalContext(),
                    "sp_scene",
                    "is_yoyo_guide_show",
                    true
                )
            }
            StatusParams2.isCardShowing = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val stackView3 = stackView
        HiBoardSceneLogger.infoAdapter("CardListAdapter onCreateViewHolder hashCode=" + (if (stackView3 == null) 0 else stackView3.hashCode()))
        val binding: ViewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(
            this.inflater.value, getLayoutId(viewType),
            parent, false
        )
        // The cast throws ClassCastException if getLayoutId maps this view type to a layout whose
        // binding is not CardListLayout2Binding.
        val listBinding = binding as CardListLayout2Binding

        // 单列铺满, 实现堆叠表现
        val params = listBinding.getRoot().getLayoutParams()
        // Full span applies only when the parent's layout manager supplies
        // CustomStaggeredLayoutManager params.
        if (params is CustomStaggeredLayoutManager.LayoutParams) {
            params.setFullSpan(true)
        }

        // After 350 ms the floor animation is set up on this root, and the stackView field, as it
        // stands at that moment, refreshes its children's backgrounds.
        listBinding.getRoot().postDelayed(Runnable {
            val root: View = listBinding.getRoot()
            FloorAnimationHelper.initFloorAnimation(root as ViewGroup, SceneDiRegistry.sceneMainPage.mainRv)
            stackView?.refreshChildrenBackground()
        }, 350L)

        return FloorAdapter.AnimatedViewHolder(listBinding.root)
    }

    fun getScrollCallback(): ScrollUpdateCallback {
        // Returns the listener registered with the animation module in init.
        return animationListener.cardListCallback
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports this layout id as its view type.
        return com.hihonor.hiboard.feature_scene.R.layout.card_list_layout2
    }

    override fun getFloorName(): String {
        return logTag
    }

    /**
     * Listens to the main page's list, not the card stack.
     */
    private class MainRvScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            HiBoardSceneLogger.debugExposure(
                "main rv scroll state changed to: " + newState +
                        " isShowHiBoardMain=" + HiBoardState.hiBoardMainLive.getValue()
            )
            if (HiBoardState.hiBoardMainLive.getValue() == false) {
                return
            }
            when (newState) {
                // Only settling to idle while the scene is closed triggers an exposure check;
                // every other state is ignored.
                RecyclerView.SCROLL_STATE_IDLE -> if (SceneManager.isClosed) {
                    CardExposureManager.checkCardExpose(false, "fold mainRv onScrollStateChanged")
                }
            }
        }
    }

    /**
     * Keeps the owning adapter to reach its reporter for drag tracking.
     */
    private class SceneRvScrollListener(private val adapter: CardListAdapter) :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                // Idle triggers a check only when main-page visibility is exactly true and the
                // scene is open; a null visibility value counts as not shown.
                RecyclerView.SCROLL_STATE_IDLE -> if ((HiBoardState.hiBoardMainLive.value == true) && SceneManager.isOpen) {
                    CardExposureManager.checkCardExpose(false, "open sceneRv onScrollStateChanged")
                }

                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    HiBoardSceneLogger.debugAnimation("scroll state change to " + newState)

                    // Direction is "0" when the drag starts in the CLOSE state and "1" in any
                    // other state.
                    val dragDir = if (SceneManager.stateCode == PanelAction.CLOSE) "0" else "1"
                    adapter.reporter.value.trackYoyoStack("3", dragDir)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // 卡片上下滑动
            SceneManager.currentSceneState.onScrolled(recyclerView, dx, dy)
        }
    }

    companion object {
        /**
         * Both getters read the adapter that sceneFloorClient's scene adapter returns, not
         * necessarily this instance.
         */
        fun getStackView(): RecyclerView? {
            return SceneInitializer.sceneFloorClient.sceneAdapter.getCardListAdapter().stackView
        }

        fun getItemRoot(): ViewGroup? {
            val itemRootView: View? =
                SceneInitializer.sceneFloorClient.sceneAdapter.getCardListAdapter().itemRootView
            // Returns null when the root is missing or is not a ViewGroup.
            return itemRootView as? ViewGroup
        }

        /**
         * The event payload is ignored; every add-animation end triggers an exposure check.
         */
        private fun onYoyoAddAnimationEnd(event: String?) {
            Logger.d("CardListAdapter", "%s LiveEventBus %s", "HIBOARD_SCENE_EXPOSURE", "YOYO_ADD_ANIMATIONEND")
            // stackView 添加卡片动画结束后的曝光上报
            CardExposureManager.checkCardExpose(false, "YOYO_ADD_ANIMATIONEND")
        }
    }
}
