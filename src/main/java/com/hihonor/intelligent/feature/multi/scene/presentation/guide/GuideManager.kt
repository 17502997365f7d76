/*
 * Decides when the one-time scene guide may appear, then builds it and attaches it to the
 * workspace. Construction subscribes to slide progress and, unless preferences already mark the
 * permanent cards as loaded, to the "card_load_finish" event, whose arrival triggers
 * checkGuideCondition. That check waits one second on the main dispatcher, runs the
 * shouldShowGuide gate under a lock, and calls showGuide, which sets isGuideShowing and inflates
 * and prepares the guide container. realAddGuideView must run later: it re-runs the gate while
 * skipping the isGuideShowing test, then adds the stored container to the workspace.
 * checkGuideIsShowing and the slide observer set and clear a configuration flag that blocks the
 * gate in between.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.guide

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.workspace.IWorkSpace
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardGuideView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIContext
import unnamed.DIContextHolder
import unnamed.DIInjection
import org.kodein.di.DITrigger
import unnamed.GuideExecutor
import unnamed.HiBoardState
import unnamed.ProductConfig
import org.kodein.type.generic
import unnamed.ViewUtils
import unnamed.WorkState
import unnamed.WorkStateHolder

/**
 *
 * 引导管理类
 */
class GuideManager : DIAwareEx {
    /**
     * Each container is resolved from the application context on first access through the matching
     * initializer object.
     */
    override val di: DI by lazy(DiInitializer)
    override val diCore: DI by lazy(DiCoreInitializer)
    override val diFloor: DI by lazy(DiFloorInitializer)
    override val diTrigger: DITrigger?
        get() = null
    /**
     * Resolved lazily through DIInjection with this manager as the DI-aware receiver; only its
     * mainRv is read, in shouldShowGuide.
     */
    private val mainPage: IMainPage? by DIInjection.lazyProvider(
        this,
        generic<IMainPage>()
    )
    /**
     * If this is null, shouldShowGuide always fails, the init observer is not registered, and
     * realAddGuideView adds nothing.
     */
    private val workSpaceManager: IWorkSpaceManager? by DIInjection.lazyOptionalProvider(
        this,
        generic<IWorkSpaceManager>()
    )
    /**
     * A null provider does not block the guide, because the gate tests querySignStatus() == false
     * and null is not false.
     */
    private val privacyControl: IPrivacyProtocol? by DIInjection.lazyOptionalProvider(
        this,
        generic<IPrivacyProtocol>()
    )
    /**
     * Its count must be at least 2 for the guide to pass the gate.
     */
    private val cardNumHolder by lazy(CardNumHolderInitializer)
    @JvmField
    var permanentCardsLoadFinish: Boolean = false // 标识各引导依赖的卡片是否加载完成
    /**
     * The delivered Boolean is ignored, so any event value, even false, marks loading finished and
     * schedules a check.
     */
    val permanentCardLoadFinishObserver: Observer<Boolean> by lazy {
        // 永驻卡片数据回来后再执行引导
        Observer<Boolean> {
            permanentCardsLoadFinish = true
            checkGuideCondition()
        }
    }


    /**
     * Any progress value clears the configuration flag, so moving to the next card re-enables the
     * gate.
     */
    private val slideProgressObserver: Observer<Float> by lazy {
        Observer<Float> {
            configurationChangedAfterGuideShowing = false // 移动到下一个卡片后重置标识
        }
    }


    /**
     * Set only in showGuide; nothing here clears it, so later checkGuideCondition calls fail the
     * gate while realAddGuideView bypasses this test.
     */
    private var isGuideShowing = false // 标识引导是否显示
    /**
     * Set by checkGuideIsShowing while the guide is showing; while true, shouldShowGuide returns
     * false until slideProgressObserver resets it.
     */
    var configurationChangedAfterGuideShowing: Boolean = false
    /**
     * Weak so this singleton does not keep the guide container alive once attached;
     * guideContainerView holds it until realAddGuideView adds it.
     */
    private var guideViewRef: WeakReference<View>? = null
    /**
     * Strong reference that keeps the inflated container reachable, because guideViewRef alone
     * would let it be collected before realAddGuideView reads it.
     */
    private var guideContainerView: View? = null
    private var bitmapLoadComplete = false
    /**
     * Loaded once in init; shouldShowGuide reads the same preference key directly rather than this
     * field.
     */
    var isGuideShown = false // 标识引导是否已经显示过
    @JvmField
    var isHiBoardSlidIn = false // 表示HiBoard卡片是否已滑入


    /**
     * The slide observer is registered with observeForever, so it lives as long as this singleton.
     */
    init {
        workSpaceManager?.getProgressLiveData()?.observeForever(slideProgressObserver)

        // 检查各引导依赖的卡片是否加载完成
        checkPermanentCardLoadFinish()
        isGuideShown = SPUtils.getBoolean(AppContext.applicationContext(), KEY_SCENE, "is_yoyo_guide_show", false)
    }

    /**
     * 检查永驻卡片数据是否加载完成
     */
    private fun checkPermanentCardLoadFinish() {
        // 有数据已经加载完成
        val isFinish = SPUtils.getBoolean(AppContext.context(), KEY_SCENE, IS_FINISH, false)
        // When preferences already say loading finished, no observer is registered and no check is
        // scheduled from here.
        permanentCardsLoadFinish = isFinish
        if (!isFinish) {
            // 数据未加载完成，监听加载完成事件
            LiveEventBus.get("card_load_finish", Boolean::class.java).observeForever(permanentCardLoadFinishObserver)
        }

    }

    /**
     * 是否有子视图
     */
    private fun isFirstCardHasChild(): Boolean {
        // Walks list row 0, then that row's first child, which must be a CardItemView with at
        // least one child; any other shape, or no list, gives false.
        val recyclerView =
            CardListAdapter.cardListView() ?: return false
        val childAt: View? = recyclerView.getChildAt(0)
        if (childAt is ViewGroup) {
            val descendant: View? = childAt.getChildAt(0)
            if (descendant is CardItemView) {
                val cardContainer: CardItemView = descendant
                return cardContainer.getChildAt(0) != null
            }
        }
        return false
    }

    /**
     * 显示引导页条件
     *
     * @param realAddView 在真正对HiBoard进行移入动作前，会调用此方法判断状态，确保没有问题后，在进行移动。
     */
    private fun shouldShowGuide(realAddView: Boolean = false): Boolean {
        // 显示过就不再重复显示
        if (!realAddView && isGuideShowing) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s guide is showing", TAG)
            }
            return false
        }
        if (SPUtils.getBoolean(AppContext.context(), KEY_SCENE, "is_yoyo_guide_show", false)) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s guide already shown", TAG)
            }
            return false
        }
        val cardNum = cardNumHolder.count
        // For example, a count of 1 stops here, while 2 passes on to the privacy check.
        if (cardNum < 2) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s card number is %s", TAG, cardNum)
            }
            return false
        }

        // 仅签署隐私后，才显示引导
        val privacyControl = privacyControl
        if (privacyControl?.querySignStatus() == false) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s query sign is false", TAG)
            }
            return false
        }

        // 永驻卡片数据没有加载完成
        if (!permanentCardsLoadFinish) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s permanent cards not load finish", TAG)
            }
            return false
        }

        // 主页已移动
        if (HiBoardState.isMainPagerMoved) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s main pager is moved", TAG)
            }
            return false
        }

        // 状态不是关闭状态
        val mState = WorkStateHolder.currentState()
        if (mState != WorkState.CLOSE) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s current state is $mState", TAG)
            }
            return false
        }

        // 主页列表未滚动到顶部
        val mainRv = mainPage?.mainRv
        // A missing main page or list counts as not at the top.
        if (mainRv == null || !ViewUtils.isAtTop(mainRv)) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s main rv is not scroll to top", TAG)
            }
            return false
        }

        // 桌面未恢复
        val workSpaceManager = workSpaceManager
        if (workSpaceManager == null || !workSpaceManager.isResume) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s hiboard is not resume", TAG)
            }
            return false
        }

        // 菜单正在显示
        if (HiBoardState.isMenuShown) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s isMenuShown=${HiBoardState.isMenuShown}", TAG)
            }
            return false
        }

        // 有更新动画在播放
        if (HiBoardState.isUpdateAnimationPlaying) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s isUpdateAnimationPlaying=${HiBoardState.isUpdateAnimationPlaying}", TAG)
            }
            return false
        }

        // 判断第一个卡片是否有子卡片
        if (!isFirstCardHasChild()) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s first card does not have a child",  TAG)
            }
            return false
        }

        // 判断配置是否变更
        if (configurationChangedAfterGuideShowing) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s configurationChangedAfterGuideShowing=true", TAG)
            }
            return false
        }

        return true
    }


    /**
     * 展现引导页面
     */
    @SuppressLint("InflateParams")
    private fun showGuide() {
        if (!ProductConfig.isDebugLogDisabled()) {
            LogUtils.d("%s show guide",  TAG)
        }
        // Set before the work is handed to GuideExecutor, so a second check that runs meanwhile
        // sees true and stops.
        isGuideShowing = true // 先更新标识，避免重复调用
        // The container and guideViewRef exist only after this block has run; until then
        // realAddGuideView finds no view and adds nothing.
        GuideExecutor.execute {
            // 1. 加载视图
            val context = AppContext.context()
            val inflater = LayoutInflater.from(context)
            val layoutId = R.layout.multi_layout_guide_container_multi
            // Inflated with no parent, so the root's layout parameters are not applied until the
            // workspace adds the view.
            val containerView = inflater.inflate(layoutId, null, false)
            val guideView = containerView.findViewById<HiBoardGuideView>(R.id.guide_window)
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s show guide animation",  TAG)
            }
            // 2. 设置引导窗的内容View
            guideView.setView(containerView)
            // 3. 标记引导开始
            guideView.setIsStart(true)
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s doCutDone",  TAG)
            }
            // 4. 绑定对应视图的标签
            guideView.bindTag(guideView.cardNumberView, "tag_card_number")
            guideView.bindTag(guideView.sceneGroupView, "TAG_SCENE_GROUP")
            guideView.bindTag(guideView.touchBarView, "tag_touch_bar")

            //设置灰色背景和标题等对应的可见（VISIBLE）
            guideView.touchBarBackground.visibility = View.VISIBLE
            guideView.guideText.visibility = View.VISIBLE
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s finish cut",  TAG)
            }
            // 5. 投递到视图消息队列执行
            val post = Runnable {
                guideView.showGuideEnd()
            }
            // The container is not attached yet, so View.post holds showGuideEnd until the view is
            // attached, which happens in realAddGuideView.
            guideView.post(post)
            // A still-live earlier container is kept, so if showGuide runs again before that one
            // is collected, the newly inflated container is not stored.
            if (guideViewRef == null || (guideViewRef?.get()) == null) {
                guideViewRef = WeakReference<View>(containerView)
            }
            guideContainerView = guideViewRef?.get()
        }
    }

    /**
     * 检测引导页条件
     *
     */
    fun checkGuideCondition() {
        if (!ProductConfig.isDebugLogDisabled()) {
            LogUtils.d("%s checkGuideCondition",  TAG)
        }
        // Each call launches its own one-second delayed check. The synchronized block covers both
        // the gate and the isGuideShowing update, so of three calls within a second only the first
        // shows the guide.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            synchronized(this@GuideManager) {
                if (shouldShowGuide()) {
                    showGuide()
                }
            }
        }
    }

    /**
     * 检测引导页是否正在显示
     *
     */
    fun checkGuideIsShowing() {
        // Flags a configuration change only while the guide is showing; otherwise this does
        // nothing.
        if (isGuideShowing) {
            if (!ProductConfig.isDebugLogDisabled()) {
                LogUtils.d("%s configure changed after guide showing",  TAG)
            }
            configurationChangedAfterGuideShowing = true
        }
    }

    override val diContext: DIContext<*>
        get() = DIContextHolder.context

    /**
     * Ends silently if the gate fails or no container has been prepared yet, for example when
     * GuideExecutor has not run the showGuide block.
     */
    fun realAddGuideView() {
        // 再次对展示条件进行判断，避免出现问题
        val canShow = shouldShowGuide(true)
        if (!ProductConfig.isDebugLogDisabled()) {
            LogUtils.d("%s realAddGuideView before $canShow",  TAG)
        }
        if (!canShow) {
            return
        }
        val guideView = guideViewRef?.get()
        if (guideView != null) {
            workSpaceManager?.let {
                if (!ProductConfig.isDebugLogDisabled()) {
                    LogUtils.d("%s realAddGuideView real add guide view",  TAG)
                }
                it.workSpaceAddView(guideView, -1)
                // Once added, the workspace holds the view, so only the weak reference remains
                // here.
                guideContainerView = null
                val workSpace: IWorkSpace? = it.workSpace()
                // Horizontal scrolling is enabled on the workspace once the guide is added, and
                // HiBoardState is marked as having the guide.
                workSpace?.canHorizontally(true)
                HiBoardState.setGuideAdded(true)
            }
        }
    }

    /**
     * KEY_SCENE names the preference store read for IS_FINISH and the guide-shown flag.
     */
    companion object {
        const val IS_FINISH = "isFinish"
        const val KEY_SCENE = "sp_scene"
        private const val TAG = "HIBOARD_SCENE_GUIDE"
    }

    object InstanceHolder {
        @JvmField
        val instance = GuideManager()
    }
}
