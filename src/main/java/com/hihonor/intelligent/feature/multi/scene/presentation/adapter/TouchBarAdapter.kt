/*
 * Adapter for one full-span touch bar row in the scene floor list: it shows or hides the bar from
 * the card count and scene hide state, turns taps into an animation event, and manages a guide
 * bubble anchored to the bar. Guide requests reach showGuide through message 1 on a main-looper
 * Handler, sent from the status LiveData or a dark-mode change, while hideGuide and scroll changes
 * cancel it. guideHidden, guideCreating and pendingGuideShow are shared between showGuide,
 * showTouchBar and hideGuide to decide whether a show is skipped, blocked or retried.
 * createItemViewHolder must run first, because every bar and guide method works through the stored
 * binding.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.adapter

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.multi.scene.presentation.animation.TouchBarAnimationListenerImpl
import com.hihonor.intelligent.feature.multi.scene.presentation.view.MultiMockActivity
import com.hihonor.intelligent.widget.scene.TouchBar
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnbubble.widget.HnBubbleStyle
import com.hihonor.uikit.hnbubble.widget.HnBubbleView
import unnamed.FloorAdapter
import unnamed.BaseDataBindingAdapter
import unnamed.CardStateProvider
import unnamed.EventHelper2
import unnamed.FloorHeightConfig
import unnamed.GuideManager2
import unnamed.HiBoardStatus
import unnamed.MainMenuManager
import unnamed.MainThreadUtils3
import unnamed.MultiSceneInitializer
import unnamed.MultiSceneTouchBarLayoutBinding
import unnamed.SceneServiceLocator
import unnamed.SceneStateController
import unnamed.StatusParams
import unnamed.setViewHeight

class TouchBarAdapter(context: Context, private val lifecycleOwner: LifecycleOwner, viewType: Int,
                      layoutResId: Int) : BaseDataBindingAdapter<CardStateProvider,
    MultiSceneTouchBarLayoutBinding>(context, viewType, layoutResId), Handler.Callback {
    /**
     * Set only in createItemViewHolder; while null, the hide, show and guide methods do nothing to
     * the bar, and showGuide marks the guide as pending.
     */
    private var touchBarBinding: MultiSceneTouchBarLayoutBinding? = null

    /**
     * Built on demand in showGuide and set to null by every hideGuide call, so the next show
     * builds a new bubble.
     */
    private var guideBubble: HnBubbleView? = null

    private val appContext: Context = context

    private var logTag: String = "Scene"

    /**
     * Set by hideGuide when forceHideGuide is true and cleared by showTouchBar; while set,
     * showGuide skips the bubble unless needReshow is true.
     */
    private var guideHidden = false

    /**
     * True only while showGuide runs; toggleTouchBar ignores taps during that time.
     */
    private var guideCreating = false

    /**
     * Set when showGuide finds the bar missing or not visible; showTouchBar consumes it to retry
     * once.
     */
    private var pendingGuideShow = false

    private val animationListener = TouchBarAnimationListenerImpl()

    /**
     * Uses this adapter as its callback, so message 1 is handled by handleMessage on the main
     * thread.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper(), this)
    }

    private val configurationObserver = object : ConfigurationObserver() {

        override fun onDarkModeChanged(newConfig: Configuration, darkMode: Int,
                                       callBack: DispatchFinishedCallback): Boolean {
            // A dark-mode change is passed to handleDarkModeChange, which acts only when a guide
            // is open.
            handleDarkModeChange()
            return true
        }
    }

    init {
        SceneServiceLocator.sceneFloorManager?.sceneAnimationModule()
            ?.addOpenCloseAnimationListener(animationListener)
        // A true status sends message 1 with no obj, so handleMessage reads needReshow as false. A
        // false status runs hideGuide with its defaults, which also cancels a pending show and
        // marks the guide hidden.
        StatusParams.statusLiveData.observeForever { shouldShow ->
            Logger.d("TouchBarAdapter", "HIBOARD_SCENE_GUIDE guide status=$shouldShow")
            if (shouldShow) {
                mainHandler.sendEmptyMessage(1)
            } else {
                MainThreadUtils3.launchOnMain {
                    hideGuide()
                }
            }
        }
        ConfigurationDispatcher.registerObserver(configurationObserver)
    }

    fun hideShowingGuide(needReshow: Boolean) {
        // Called right after the bubble is shown. If GuideManager2 now rejects the guide, it is
        // dismissed without cancelling queued messages, and guideHidden is still set because
        // forceHideGuide defaults to true.
        if (!GuideManager2.shouldShowGuide(lifecycleOwner, needReshow)) {
            Logger.d("TouchBarAdapter", "HIBOARD_SCENE_GUIDE show guide after, hide showing guide")
            hideGuide(false)
        }
    }

    fun isGuideDisallowed(): Boolean {
        // Blocks the guide while the main menu is open or a touch is in progress.
        val disallowShowGuide = MainMenuManager.getInstance().isMenuOpen() ||
            HiBoardStatus.isInTouch()
        if (disallowShowGuide) {
            Logger.d(
                "TouchBarAdapter",
                "%s show guide, disallowShowGuide",
                "HIBOARD_SCENE_GUIDE"
            )
        }
        return disallowShowGuide
    }

    fun getHomeMainPager(view: View): ViewGroup? {
        val rootView: View = view.rootView
        // Returns null when the window root is not a ViewGroup; showGuide then falls back to the
        // bar's root view.
        if (rootView !is ViewGroup) {
            return null
        }
        return rootView.findViewWithTag<ViewGroup>("TAG_MAIN_ROOT")
    }

    fun hideGuide(needRemoveMsg: Boolean = true, forceHideGuide: Boolean = true) {
        Logger.d(
            "TouchBarAdapter", "hideGuide: needRemoveMsg=$needRemoveMsg, forceHideGuide=$forceHideGuide")

        // With the defaults, the call cancels a queued show and sets guideHidden. The bubble is
        // dismissed only if it is showing, but its reference is always dropped.
        if (forceHideGuide) {
            guideHidden = true
        }
        if (needRemoveMsg) {
            // 取消尚未执行的展示引导消息
            mainHandler.removeMessages(1)
        }
        guideBubble?.let {
            Logger.i("TouchBarAdapter", "HIBOARD_SCENE_GUIDE hideGuide")
            if (it.isShowing) {
                it.dismiss()
            }
        }
        guideBubble = null
    }

    fun hideTouchBar() {
        Logger.d("TouchBarAdapter", "hideTouchBar")
        hideGuide()
        touchBarBinding?.touchBarLayout?.let {
            it.isEnabled = false
            it.isClickable = false
            // INVISIBLE keeps the bar's space in the layout, and a later showGuide fails its
            // visibility check and sets pendingGuideShow.
            it.visibility = View.INVISIBLE
        }
        val marginLayoutParams: ViewGroup.MarginLayoutParams? =
            touchBarBinding?.touchBar?.layoutParams as? ViewGroup.MarginLayoutParams
        marginLayoutParams?.let {
            it.topMargin = 0
            // Adding 0.5 before toInt rounds a positive margin to the nearest pixel, for example
            // 12.6 becomes 13.1, which becomes 13.
            it.bottomMargin = (FloorHeightConfig.getTouchBarBottomMargin() + 0.5f).toInt()
            Logger.d("TouchBarAdapter", "set touch bar margin")
            touchBarBinding?.touchBar?.layoutParams = it
        }
    }

    fun notifyHeightChanged() {
        if (guideBubble != null) {
            Logger.d("TouchBarAdapter",
                "HIBOARD_SCENE_GUIDE notifyHeightChanged and updateBubble")
            // Posted to the main RecyclerView so the bubble updates after the pending layout;
            // nothing happens if there is no RecyclerView.
            getMainRecyclerView()?.post {
                guideBubble?.updateBubble();
            }
        }
    }

    // 消息 1：展示引导，obj 为是否需要重新展示
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            // Any message is reported as handled. An obj that is missing or not a Boolean means
            // needReshow is false.
            val needReshow = msg.obj as? Boolean ?: false
            showGuide(needReshow)
        }
        return true
    }

    override fun bindItem(binding: MultiSceneTouchBarLayoutBinding, item: CardStateProvider,
                          holder: RecyclerView.ViewHolder) {
        // The count comes from the CardStateProvider singleton, not the bound item. Zero or one
        // card hides the bar, and two or more show it.
        val cardSize = CardStateProvider.getInstance().getCardNumber()
        if (cardSize <= 1) {
            hideTouchBar()
        } else {
            showTouchBar()
        }
        binding.touchBarLayout.setOnClickListener {
            // Taps within 300 ms of the previous one are dropped.
            if (DoubleClickUtils.isDoubleClick(300)) {
                // 快速点击不响应收起/展开的处理
                return@setOnClickListener
            }
            toggleTouchBar()
        }

        // When the scene is hidden, the row collapses to the hide height. The other branch
        // restores only the root, not touchBar's visibility.
        if (SceneStateController.isHide()) {
            binding.root.visibility = View.GONE
            binding.touchBar.visibility = View.INVISIBLE
            setViewHeight(holder.itemView, FloorHeightConfig.getTouchBarHideHeight())
        } else {
            binding.root.visibility = View.VISIBLE
        }
    }

    override fun createItemViewHolder(parent: ViewGroup,
                                      binding: MultiSceneTouchBarLayoutBinding): RecyclerView.ViewHolder {
        Logger.d(
            "TouchBarAdapter",
            "%s TouchBarAdapter onCreateViewHolder",
            "HIBOARD_SCENE_ADAPTER"
        )
        // Only one binding is kept, so the most recently created holder wins.
        this.touchBarBinding = binding
        val touchBar = binding.touchBar
        // 设置动画监听
        animationListener.setTouchBar(touchBar)
        // Posted so the reset runs after the view is attached.
        binding.touchBar.post {
            binding.touchBar.reset2()
        }
        binding.root.layoutParams.let {
            if (it is CustomStaggeredLayoutManager.LayoutParams) {
                // Makes the row span every column of the staggered layout.
                it.setFullSpan(true)
            }
        }
        return FloorAdapter.AnimatedViewHolder(binding.root)
    }

    fun handleDarkModeChange() {
        val isShowGuide = isGuideShowing()
        Logger.i("TouchBarAdapter onDarkModeChanged $isShowGuide")
        // Acts only on a guide that is showing: it hides it, which cancels messages and sets
        // guideHidden. It then queues a show with obj true, so showGuide ignores guideHidden and
        // builds a new bubble.
        if (!isShowGuide) {
            return
        }
        hideGuide()
        mainHandler.sendMessage(Message.obtain().apply {
            what = 1
            obj = true
        })
    }

    fun toggleTouchBar() {
        // Recorded before the guards below, so a tap that is ignored still counts as the guide
        // having been seen.
        GuideManager2.saveGuideShown(
            lifecycleOwner, "openOrClose")
        // 正在创建引导页，快速点击时不处理
        if (guideCreating) {
            Logger.d(
                "TouchBarAdapter",
                "HIBOARD_SCENE_GUIDE openOrClose when isGuideCreating"
            )
            return
        }
        // 更新未完成，不响应收起/展开的处理
        if (StatusParams.updateAnimationPlaying || StatusParams.isSwappingCard) {
            Logger.d(
                "TouchBarAdapter",
                "%s isUpdateAnimationPlaying=%s isSwappingCard=%s",
                "HIBOARD_SCENE_STATE",
                StatusParams.updateAnimationPlaying,
                StatusParams.isSwappingCard
            )
            return
        }
        // The actual open or close is left to whoever handles this event.
        EventHelper2.sendClickToAnimationEvent()
    }

    fun showGuide(needReshow: Boolean) {
        Logger.d(
            "TouchBarAdapter",
            "HIBOARD_SCENE_GUIDE showGuide start, needReshow=$needReshow"
        )
        // Cleared again on every exit path, so it is true only while this method runs.
        guideCreating = true
        val touchBar = touchBarBinding?.touchBarLayout
        if (touchBar == null || touchBar.visibility != View.VISIBLE) {
            Logger.i(
                "TouchBarAdapter", "HIBOARD_SCENE_GUIDE showGuide failed:touchBar " +
                    "null or INVISIBLE")
            guideCreating = false
            // 引导页展示没有成功，标识待展示
            pendingGuideShow = true
            return
        }
        // An existing bubble is reused; a new one is attached to the main pager view when found.
        if (guideBubble == null) {
            val activity = MultiMockActivity(
                appContext, view = getHomeMainPager(touchBar)
                    ?: touchBar.rootView)
            guideBubble = HnBubbleView(activity, 258)
        }
        guideBubble?.let {
            it.setMessage(appContext.getString(
                com.hihonor.hiboard.feature_multi_scene.R.string
                    .open_to_show_yoyo))
            it.setArrowDirection(HnBubbleStyle.ArrowDirection.TOP)
            it.setAnchorView(touchBar)
            it.setIsShowAnim(false)
            it.setArrowPointSpace(DensityUtils.dp2px(-5f))

            // needReshow overrides guideHidden; otherwise a guide hidden earlier stays hidden.
            val isHideGuideView = if (needReshow) false else {
                guideHidden
            }
            Logger.i(
                "TouchBarAdapter", "HIBOARD_SCENE_GUIDE isHideGuideView=$isHideGuideView")
            if (isHideGuideView) {
                guideCreating = false
                return
            }
            val shouldShowGuide = GuideManager2.shouldShowGuide(lifecycleOwner, needReshow)
            // A nonzero fraction means the bar has moved from rest. For example, 0.3 skips the
            // guide, and only exactly 0, or a missing binding, allows it.
            val isTouchBarChanged = (touchBarBinding?.touchBar?.fraction ?: 0F) != 0F
            Logger.i(
                "TouchBarAdapter",
                "HIBOARD_SCENE_GUIDE showGuide:isTouchBarChanged=$isTouchBarChanged, shouldShowGuide=$shouldShowGuide"
            )
            // All three checks must pass. hideShowingGuide then checks GuideManager2 again before
            // the show is saved.
            if (!isTouchBarChanged && shouldShowGuide && !isGuideDisallowed()) {
                it.show()
                hideShowingGuide(needReshow)
                GuideManager2.saveGuideShown(lifecycleOwner)
                Logger.d(
                    "TouchBarAdapter",
                    "HIBOARD_SCENE_GUIDE show guide view ${it.bubbleOffsetY}")
            }
        } ?: let {
            Logger.e(
                "TouchBarAdapter", "HIBOARD_SCENE_GUIDE don`t show guide view")
        }
        guideCreating = false
    }

    fun showTouchBar() {
        // Clears the hidden flag so the next showGuide can display the bubble again.
        guideHidden = false
        touchBarBinding?.touchBarLayout?.let {
            it.isEnabled = true
            it.isClickable = true
            it.visibility = View.VISIBLE
            if (pendingGuideShow) {
                pendingGuideShow = false
                // The retry is posted so it runs after the bar has become visible.
                it.post {
                    showGuide(false)
                }
            }
        }
    }

    override fun onScrollStateChanged(newState: Int) {
        Logger.d("TouchBarAdapter", "onScrollStateChanged=$newState")
        // Any scroll state change cancels a queued show. Settling also hides an open guide, and
        // the second removal of messages is skipped because they are already gone.
        mainHandler.removeMessages(1)
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Logger.d("TouchBarAdapter", "isShowGuide=${isGuideShowing()}")
            if (isGuideShowing()) {
                hideGuide(false, true)
            }
        }
    }

    fun getMainRecyclerView(): RecyclerView? {
        return SceneServiceLocator.sceneMainPage.mainRv
    }

    fun getScrollUpdateCallback(): ScrollUpdateCallback {
        return animationListener.getTouchBarUpdateCallback()
    }

    fun isGuideShowing(): Boolean {
        // False when no bubble exists.
        return guideBubble?.isShowing ?: false
    }

    override fun getItemViewType(position: Int): Int {
        // Every position uses the same touch bar layout.
        return com.hihonor.hiboard.feature_multi_scene.R.layout.multi_scene_touch_bar_layout
    }

    override fun getFloorName(): String {
        return logTag
    }

    companion object {
        fun getTouchBar(): TouchBar? {
            // Reaches the live adapter through the floor client; returns null until a view holder
            // has been created.
            return MultiSceneInitializer.getFloorClient().floorAdapter.touchBarAdapter.touchBarBinding?.touchBar
        }

        fun getTouchBarRoot(): View? {
            return MultiSceneInitializer.getFloorClient().floorAdapter.touchBarAdapter.touchBarBinding?.root
        }

        // onlyIfShowing 为 true 时仅在引导正在显示时隐藏
        fun hideGuideOnMain(onlyIfShowing: Boolean = false) {
            // With onlyIfShowing set to false, hideGuide runs even when no bubble is open, which
            // still cancels queued shows and sets guideHidden.
            MainThreadUtils3.launchOnMain {
                if (onlyIfShowing) {
                    if (MultiSceneInitializer.getFloorClient().floorAdapter.touchBarAdapter.isGuideShowing()) {
                        MultiSceneInitializer.getFloorClient().floorAdapter.touchBarAdapter.hideGuide()
                    }
                    return@launchOnMain
                }
                MultiSceneInitializer.getFloorClient().floorAdapter.touchBarAdapter.hideGuide()
            }
        }
    }
}
