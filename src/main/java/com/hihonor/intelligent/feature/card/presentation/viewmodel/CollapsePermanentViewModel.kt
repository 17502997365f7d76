/*
 * Drives the collapse/expand button pair and a usage tip on the card page: it decides whether the
 * expand entry is shown, swaps the two buttons with fade and width animations, and counts daily
 * expand clicks and tip exposures in shared preferences. Collapse and floor state changes arrive
 * through the observer registered with CardCollapseDispatcher, while switch and card-count changes
 * arrive through LiveData sources set up in init. setViewDataBinding must supply the binding
 * before any button work happens. When getMineReady is not true the buttons are swapped instantly
 * instead of animated. Results are published through getExpandVisibility and getTipsVisible.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseObserver
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.ToastUtils
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AnalyticsX
import unnamed.AnimInterpolators
import unnamed.AppContext
import unnamed.BackgroundExecutor
import unnamed.CardBinding
import unnamed.CardChecker
import unnamed.DependencyRegistry2
import unnamed.DeviceConfig
import unnamed.FeedSettings
import unnamed.MainPageLiveData
import unnamed.SlideState
import unnamed.SwitchManager
import unnamed.TimeUtils
import unnamed.ViewSizeBindingAdapters
import unnamed.observeNonSticky

/**
 * lifecycleOwner scopes the switch LiveData source and the coroutines used for switch sync and
 * analytics.
 */
class CollapsePermanentViewModel(private val lifecycleOwner: LifecycleOwner) {

    /**
     * Set by setViewDataBinding; while null, the load-finish observer, collapseExpandPermanent and
     * refreshCollapseExpandPermanent leave the buttons alone.
     */
    private var binding: CardBinding? = null

    /**
     * -1 means not yet loaded; updateClickOrExposureRecord reads it from preferences once, then
     * keeps it in memory and writes every change back. localTipsShowCount uses the same -1 rule.
     */
    private var localUnfoldCount = -1

    private var localTipsShowCount = -1

    /**
     * Persisted tip-dismissed flag; it is reloaded from preferences only while false, so once true
     * it stays true in memory until a new day resets it.
     */
    private var operateTipsFlag = false

    /**
     * -1 means the last check time has not been read from preferences yet.
     */
    private var lastCheckTime: Long = -1

    /**
     * Bitwise OR of every value received from the load-finish event since observeLoadFinish last
     * reset it to 0.
     */
    private var loadFinishCount = 0

    /**
     * 0 means not measured; startButtonTransformAnim recomputes both widths on every call while
     * either is still 0, then keeps them.
     */
    private var minButtonWidth = 0

    private var maxButtonWidth = 0

    /**
     * Main-looper handler, so the load-finish timeout runs on the UI thread where it touches
     * views.
     */
    private val loadFinishHandler = Handler(Looper.getMainLooper())

    /**
     * Pending timeout from the latest non-final load-finish event, kept so the next event can
     * cancel it before posting a new one.
     */
    private var loadFinishTimeout: Runnable? = null

    val loadFinishTarget = 1

    /**
     * 判断动画是否能被正常执行
     */
    var isAnimationEnabled = true

    /**
     * Daily number of expand clicks after which the tip may appear; read once from app config,
     * falling back to 3 when the value is absent or cannot be parsed.
     */
    val unfoldNumPerDay: Int by lazy {
        try {
            return@lazy AppConfigManager.getConfigValue<Int>("hiboard_cards_fold_attr_unfoldNumPerDay", 3) ?: 3
        } catch (nfe: NumberFormatException) {
            Logger.e("CollapsePermanentViewModel", "CollapsePermanent config " +
                    "hiboard_cards_fold_attr_showLines error: NumberFormatException}")
            return@lazy 3
        } catch (iae: IllegalArgumentException) {
            Logger.e("CollapsePermanentViewModel", "CollapsePermanent config " +
                    "hiboard_cards_fold_attr_showLines error: IllegalArgumentException}")
            return@lazy 3
        }
    }

    /**
     * Daily cap on tip exposures, read once with the same fallback to 3.
     */
    val tipsShowNumPerDay: Int by lazy {
        try {
            return@lazy AppConfigManager.getConfigValue<Int>("hiboard_cards_fold_attr_tipsShowNum", 3) ?: 3
        } catch (nfe: NumberFormatException) {
            Logger.e("CollapsePermanentViewModel", "CollapsePermanent config " +
                    "hiboard_cards_fold_attr_tipsShowNum error: NumberFormatException")
            return@lazy 3
        } catch (iae: IllegalArgumentException) {
            Logger.e("CollapsePermanentViewModel", "CollapsePermanent config " +
                    "hiboard_cards_fold_attr_tipsShowNum error: IllegalArgumentException")
            return@lazy 3
        }
    }

    /**
     * Waits for the load-finish signal before animating the buttons. Each event is ORed into
     * loadFinishCount; while the result differs from LOAD_FINISH_TARGET, a fresh 300 ms timeout
     * replaces the previous one, and when it fires it unregisters this observer and animates
     * anyway. Example: event 0 gives count 0 and arms the timeout; a later event 1 gives count 1,
     * so the observer unregisters and animates at once, and the still-pending timeout only repeats
     * the removal because its recheck sees the target.
     */
    private val loadFinishObserver: Observer<Int> by lazy {
        Observer<Int> { item ->
            val currentBinding = binding ?: return@Observer
            loadFinishCount = (item ?: 0) or loadFinishCount
            Logger.i("CollapsePermanentViewModel",
                "permanentAndRecommendLoadFinishObserver count $loadFinishCount")
            if (loadFinishCount != LOAD_FINISH_TARGET) {
                loadFinishTimeout?.let { loadFinishHandler.removeCallbacks(it) }
                val timeout = Runnable {
                    Logger.d("CollapsePermanentViewModel",
                        "permanentAndRecommendLoadFinishObserver schedule $loadFinishCount")
                    LiveEventBus
                        .get("expand_animate_permanent_and_recommend_load_finish",
                            Int::class.java)
                        .removeObserver(loadFinishObserver)
                    if (loadFinishCount != LOAD_FINISH_TARGET) {
                        startButtonAnim(currentBinding.collapseButton, currentBinding.expandButton)
                    }
                }
                loadFinishTimeout = timeout
                loadFinishHandler.postDelayed(timeout, 300)
                return@Observer
            }
            LiveEventBus
                .get("expand_animate_permanent_and_recommend_load_finish",
                    Int::class.java)
                .removeObserver(loadFinishObserver)
            startButtonAnim(currentBinding.collapseButton, currentBinding.expandButton)
        }
    }

    /**
     * Expand entry visibility; when its observers count as active depends on card style, as
     * defined in LifecycleAwareLiveData.
     */
    private val lifecycleAwareLiveData = LifecycleAwareLiveData()

    /**
     * Tip visibility; every change to it in this class is followed by a show() call on the info
     * container manager.
     */
    private val tipsVisible = ObservableField(false)

    /**
     * A collapse toggle reruns the button swap. A floor open or close recomputes expand visibility
     * from the cached switch value, treating a missing value as "on".
     */
    private val cardCollapseObserver = object : CardCollapseObserver() {
        override fun onCollapseStateChange(isCollapse: Boolean) {
            Logger.d("CollapsePermanentViewModel", "cardCollapseObserver isCollapse = " +
                    isCollapse)
            refreshCollapseExpandPermanent()
        }

        override fun onCollapseFloorStateChange(isOpen: Boolean) {
            Logger.d("CollapsePermanentViewModel", "cardCollapseObserver isOpen = " +
                    isOpen)
            refreshStatus(SwitchManager.getCachedSwitchValue("collapseCardsSwitch") ?: "on")
        }
    }

    init {
        BackgroundExecutor.runOnMain {
            // A null switch snapshot is ignored; otherwise a missing collapseCardsSwitch entry
            // counts as "on".
            lifecycleAwareLiveData.addSource(SwitchManager.getSwitchesLiveData(), lifecycleOwner) { item ->
                if (item == null) {
                    return@addSource
                }
                refreshStatus(item.switchState("collapseCardsSwitch") ?: "on")
            }
            // Any change in the shown card count re-evaluates expand visibility, since that result
            // depends on CardChecker.getCollapseEnabled.
            CardChecker.getShownCardCount().observeNonSticky { _ ->
                refreshStatus(SwitchManager.getCachedSwitchValue("collapseCardsSwitch") ?: "on")
            }
            // The value is re-read from the LiveData rather than taken from the callback argument;
            // only true hides the tip, and false leaves it as it is.
            MainPageLiveData.getLeftLauncher().observeNonSticky { _ ->
                val leftLauncher = MainPageLiveData.getLeftLauncher().value
                Logger.d("CollapsePermanentViewModel",
                    "collapseCards: leftLauncher = $leftLauncher")
                if (leftLauncher == true) {
                    tipsVisible.set(false)
                    DependencyRegistry2.getInfoContainerManager()
                        ?.show()
                }
            }
            CardCollapseDispatcher.registerObserver(cardCollapseObserver)
        }
    }

    /**
     * 折叠动画状态
     *
     */
    var slideState: SlideState? = null

    /**
     * 刷新伸缩状态
     */
    fun refreshStatus(collapseCardSwitch: String) {
        // The first failing check wins, so the entry is shown only in info-flow card style, on a
        // non-pad device, with the collapse floor open, with the switch equal to "on" ignoring
        // case, and with collapsible cards present. Example: switch "ON" on a phone in info-flow
        // style with the floor open and collapse enabled gives true; the same setup on a tablet
        // gives false.
        val isInfoFlow = FeedSettings.isCardStyleInfoFlow(AppContext.getGlobalContext())
        // hasHiddenPermanents is only logged; the when below queries CardChecker again.
        val hasHiddenPermanents = CardChecker.getCollapseEnabled()
        Logger.i("CollapsePermanent " +
            "refreshCollapseExpandStatus collapseCardSwitch $collapseCardSwitch " +
            "hasHiddenPermanents = $hasHiddenPermanents " +
            "isOpenCollapsePermanentFloor = " +
            "${CardCollapseDispatcher.isCollapseFloorState}" +
            " isCardStyleInfoFlow = $isInfoFlow")
        lifecycleAwareLiveData.value = when {
            !isInfoFlow -> false
            DeviceConfig.isPadOrTablet() -> false
            !CardCollapseDispatcher.isCollapseFloorState -> false
            !collapseCardSwitch.equals("on", ignoreCase = true) -> false
            // 伸缩功能折叠卡片存在
            CardChecker.getCollapseEnabled() -> true
            else -> false
        }
    }

    /**
     * When the page is not ready no animation will run, so backgrounds are sized to the current
     * button widths and only the button matching the collapse state is shown: collapsed shows the
     * expand button, expanded shows the collapse button.
     */
    fun setViewDataBinding(binding: CardBinding) {
        this.binding = binding
        if (MainPageLiveData.getMineReady().value != true) {
            ViewSizeBindingAdapters.setLayoutWidth(
                binding.collapseButtonBg,
                binding.collapseButton.width
            )
            ViewSizeBindingAdapters.setLayoutWidth(
                binding.expandButtonBg,
                binding.expandButton.width
            )

            binding.collapseButtonBg.visibility = View.VISIBLE
            binding.expandButtonBg.visibility = View.VISIBLE
            if (CardCollapseDispatcher.isCollapseState) {
                binding.expandButton.visibility = View.VISIBLE
                binding.collapseButton.visibility = View.GONE
            } else {
                binding.expandButton.visibility = View.GONE
                binding.collapseButton.visibility = View.VISIBLE
            }
        }

        Logger.d(
            "CollapsePermanentViewModel",
            "setViewDataBinding isCollapseState.value = " +
                    "${CardCollapseDispatcher.isCollapseState}, collapseButton = " +
                    "${binding.collapseButton.visibility}_" +
                    "${binding.collapseButton.width}, " +
                    "collapseButtonBg = ${binding.collapseButtonBg.visibility}, " +
                    "expandButton = ${binding.expandButton.visibility}_" +
                    "${binding.expandButton.width}, " +
                    "expandButtonBg = ${binding.expandButtonBg.visibility}"
        )
    }

    /**
     * 折叠动画
     *
     */
    fun startButtonAnim(appearView: View, disAppearView: View) {
        Logger.d("CollapsePermanentViewModel", "startButtonAnim slideState = $slideState")
        // In slide-out state the animation is skipped, and isAnimationEnabled is set back to true;
        // the buttons keep their current visibility.
        if (slideState == SlideState.STATE_SLIDE_OUT) {
            isAnimationEnabled = true
            return
        }
        // On a ready page three animations start together: the disappearing text fades out over
        // 200 ms, the appearing text fades in over 300 ms, and the appearing background changes
        // width over 300 ms. Otherwise the buttons are swapped instantly.
        BackgroundExecutor.runOnMain {
            if (MainPageLiveData.getMineReady().value == true) {
                startDisAppearButtonAnim(disAppearView, appearView)
                startAppearButtonAnim(appearView)
                startButtonTransformAnim(appearView, disAppearView)
            } else {
                appearView.visibility = View.VISIBLE
                disAppearView.visibility = View.GONE
            }
        }
    }

    fun observeLoadFinish(appearView: View, disAppearView: View) {
        // Only a ready page waits for the load-finish event. The count is reset so bits from an
        // earlier wait cannot satisfy the target. observeForever is not tied to a lifecycle, so
        // loadFinishObserver removes itself once it animates.
        if (MainPageLiveData.getMineReady().value == true) {
            loadFinishCount = 0
            LiveEventBus.get("expand_animate_permanent_and_recommend_load_finish",
                Int::class.java).observeForever(this.loadFinishObserver)
        } else {
            appearView.visibility = View.VISIBLE
            disAppearView.visibility = View.GONE
        }
    }

    fun updateClickOrExposureRecord(isClick: Boolean) {
        // Each cached value is loaded lazily from the "alipay_card_show_tips" preference file on
        // first use.
        if (lastCheckTime == -1L) {
            lastCheckTime = SPUtils.getLong(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "lastCheckShowTipsTime", 0L)
        }
        if (!operateTipsFlag) {
            operateTipsFlag = SPUtils.getBoolean(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "currentOperateTipsFlag", false)
        }
        if (localUnfoldCount == -1) {
            localUnfoldCount = SPUtils.getInt(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "clickCollapseButtonCount", 0)
        }
        if (localTipsShowCount == -1) {
            localTipsShowCount = SPUtils.getInt(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "tipsCardExposureCount", 0)
        }
        // On a new day, both counters and the dismissed flag are reset in preferences and in
        // memory, and the check time moves to now.
        if (!TimeUtils.isSameDay(lastCheckTime)) {
            Logger.i("CollapsePermanentViewModel",
                "CollapsePermanent updateClickOrExposureRecord IsOnTheDay false")
            val currentTime = System.currentTimeMillis()
            SPUtils.save(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "lastCheckShowTipsTime",
                currentTime)
            SPUtils.save(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "clickCollapseButtonCount",
                0)
            SPUtils.save(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "tipsCardExposureCount",
                0)
            SPUtils.save(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "currentOperateTipsFlag",
                false)
            operateTipsFlag = false
            localUnfoldCount = 0
            localTipsShowCount = 0
            lastCheckTime = currentTime
        }
        // A click counts one expand; any other call counts one tip exposure. The new value is
        // persisted at once.
        if (isClick) {
            localUnfoldCount += 1
            SPUtils.save(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "clickCollapseButtonCount",
                localUnfoldCount)
        } else {
            localTipsShowCount += 1
            SPUtils.save(AppContext.getGlobalContext(),
                "alipay_card_show_tips", "tipsCardExposureCount",
                localTipsShowCount)
        }
        Logger.d(
            "CollapsePermanentViewModel",
            "CollapsePermanent collapseExpandPermanent localUnFoldNumPerDay " +
                    "$localUnfoldCount unfoldNumPerDay $unfoldNumPerDay " +
                    "localTipsShowNumPerDay $localTipsShowCount tipsShowNumPerDay $tipsShowNumPerDay" +
                    " currentOperateTipsFlag $operateTipsFlag, " +
                    "leftLauncher = ${MainPageLiveData.getLeftLauncher().value}"
        )
        // The tip shows when today's expands have reached the limit, exposures are still below the
        // cap, and the tip was not dismissed. Example with both limits at 3: the third expand
        // makes the unfold count 3, so with 0 exposures the tip shows. Each exposure call counts
        // first and checks after, so the third exposure call finds 3 and no longer sets the tip
        // visible.
        if (localUnfoldCount >= unfoldNumPerDay && localTipsShowCount < tipsShowNumPerDay &&
            !operateTipsFlag) {
            tipsVisible.set(true)
            DependencyRegistry2.getInfoContainerManager()
                ?.show()
        } else {
            // Outside the show condition, the tip is hidden only while getLeftLauncher is true;
            // otherwise its state is left unchanged.
            if (MainPageLiveData.getLeftLauncher().value == true) {
                tipsVisible.set(false)
                DependencyRegistry2.getInfoContainerManager()
                    ?.show()
            }
        }
    }

    fun refreshExposureRecord() {
        // Counts one tip exposure and re-evaluates the tip by the same rules as a click.
        updateClickOrExposureRecord(false)
    }

    fun dismissTips(view: View) {
        // Repeated taps are ignored. The dismissal is persisted, so the tip stays hidden until the
        // day rollover in updateClickOrExposureRecord clears the flag.
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        tipsVisible.set(false)
        DependencyRegistry2.getInfoContainerManager()
            ?.show()
        SPUtils.save(AppContext.getGlobalContext(),
            "alipay_card_show_tips", "currentOperateTipsFlag", true)
        operateTipsFlag = true
    }

    private fun startAppearButtonAnim(appearView: View) {
        // The text child is found by the tag "button_textView". Its alpha goes from 0 to 1 over
        // 300 ms, and the button becomes visible only when the animation starts.
        val textView = appearView.findViewWithTag("button_textView") as TextView
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation ->
            textView.apply {
                if (animation.animatedValue is Float) {
                    alpha = animation.animatedValue as Float
                }
            }
        }
        animator.interpolator = AnimInterpolators.fastOutSlowInOld()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                appearView.visibility = View.VISIBLE
                Logger.d("CollapsePermanentViewModel",
                    "startAppearButtonAnim onAnimationStart appearView = " +
                            "$appearView, visibility = ${appearView.visibility}")
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.d("CollapsePermanentViewModel",
                    "startAppearButtonAnim onAnimationEnd")
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d("CollapsePermanentViewModel",
                    "startAppearButtonAnim onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d("CollapsePermanentViewModel",
                    "startAppearButtonAnim onAnimationRepeat")
            }
        })
        animator.duration = 300
        animator.start()
    }

    private fun startButtonTransformAnim(appearView: View, disAppearView: View) {
        // Backgrounds are found by the tag "button_background" on each button.
        val appearViewBg = appearView.findViewWithTag("button_background") as View
        val disAppearViewBg = disAppearView.findViewWithTag("button_background") as View

        if (maxButtonWidth == 0 || minButtonWidth == 0) {
            maxButtonWidth = max(appearView.width, disAppearView.width)
            minButtonWidth = min(appearView.width, disAppearView.width)
        }

        Logger.d(
            "CollapsePermanentViewModel",
            "maxButtonWidth = $maxButtonWidth, minButtonWidth = $minButtonWidth, " +
                    "appearView = $appearView, disAppearView = $disAppearView"
        )

        // Example: with button widths 120 and 200, an appearing view tagged "collapse" animates
        // its background from 200 to 120; any other tag grows the background from 120 to 200.
        val startWidth =
            if (appearView.tag == "collapse") maxButtonWidth else minButtonWidth
        val endWidth =
            if (appearView.tag == "collapse") minButtonWidth else maxButtonWidth

        val animator = ValueAnimator.ofInt(startWidth, endWidth)
        animator.addUpdateListener { animation -> updateBackground(appearViewBg, animation) }
        animator.interpolator = AnimInterpolators.fastOutSlowInOld()
        animator.addListener(object : Animator.AnimatorListener {
            // Only the appearing background is shown while its width animates; at end or cancel,
            // both backgrounds are visible again.
            override fun onAnimationStart(animation: Animator) {
                disAppearViewBg.visibility = View.GONE
                appearViewBg.visibility = View.VISIBLE

                Logger.d("CollapsePermanentViewModel",
                    "startButtonTransformAnim onAnimationStart")
            }

            override fun onAnimationEnd(animation: Animator) {
                appearViewBg.visibility = View.VISIBLE
                disAppearViewBg.visibility = View.VISIBLE

                Logger.d("CollapsePermanentViewModel",
                    "startButtonTransformAnim onAnimationEnd")
            }

            override fun onAnimationCancel(animation: Animator) {
                disAppearViewBg.visibility = View.VISIBLE
                appearViewBg.visibility = View.VISIBLE

                Logger.d("CollapsePermanentViewModel",
                    "startButtonTransformAnim onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d("CollapsePermanentViewModel",
                    "startButtonTransformAnim onAnimationRepeat")
            }
        })
        animator.duration = 300
        animator.start()
    }

    /**
     * 关闭展开按钮
     */
    fun closeExpandClick(view: View) {
        // Closing the entry hides it and the tip, persists the dismissal, switches
        // collapseCardsSwitch off through SwitchManager, and shows a toast on the main thread.
        // Repeated taps are ignored.
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        // The entry is hidden locally at once, without waiting for the switch sync below.
        lifecycleAwareLiveData.value = false
        tipsVisible.set(false)
        DependencyRegistry2
            .getInfoContainerManager()
            ?.show()
        SPUtils.save(AppContext.getGlobalContext(),
            "alipay_card_show_tips", "currentOperateTipsFlag", true)
        operateTipsFlag = true
        // The switch sync runs on the Default dispatcher within lifecycleScope, so it is cancelled
        // if the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            SwitchManager.syncSwitches(
                AppContext.getGlobalContext(),
                "collapseCardsSwitch",
                "off",
                true,
                true
            )
        }
        BackgroundExecutor.runOnMain {
            ToastUtils.showMessage(
                AppContext.getGlobalContext(),
                AppContext.getGlobalContext().resources.getString(R.string.close_tips_card_toast),
                Toast.LENGTH_SHORT
            )
        }
    }

    fun collapseExpandPermanent() {
        // Does nothing without a binding. The page is marked ready first, so later startButtonAnim
        // and observeLoadFinish calls animate instead of swapping instantly.
        binding?.apply {
            Logger.i(
                "CollapsePermanentViewModel",
                "CollapsePermanent collapseExpandPermanent " +
                        "isCollapseState ${CardCollapseDispatcher.isCollapseState}"
            )
            MainPageLiveData.getMineReady().value = true
            // From collapsed, it expands, posts false on the manual-operation bus, counts the
            // click toward the tip rule, and tracks "expandCards". From expanded, it also sets
            // mineLoading true before collapsing; collapses are not counted toward the tip rule.
            if (CardCollapseDispatcher.isCollapseState) {
                CardCollapseDispatcher.dispatchCollapseState(false)
                LiveEventBus
                    .get("manual_collapse_expand_operate", Boolean::class.java)
                    .post(false)
                updateClickOrExposureRecord(true)
                trackClickEvent("expandCards")
            } else {
                MainPageLiveData.getMineLoading().value = true
                CardCollapseDispatcher.dispatchCollapseState(true)
                LiveEventBus
                    .get("manual_collapse_expand_operate", Boolean::class.java)
                    .post(true)
                trackClickEvent("collapseCards")
            }
        }
    }

    private fun startDisAppearButtonAnim(disAppearView: View, appearView: View) {
        // Fades the disappearing text from 1 to 0 over 200 ms, shorter than the 300 ms appear
        // animations.
        val textView = disAppearView.findViewWithTag("button_textView") as TextView
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener { animation -> updateDisappearTextAlpha(textView, animation) }
        animator.interpolator = AnimInterpolators.fastOutSlowInOld()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Logger.d("CollapsePermanentViewModel",
                    "startDisAppearButtonAnim onAnimationStart appearView = " +
                            "$appearView, visibility = ${appearView.visibility}" +
                            "disAppearView = $disAppearView, visibility = ${disAppearView.visibility}")
            }

            override fun onAnimationEnd(animation: Animator) {
                // The view is hidden and its alpha restored to 1, so a later instant swap, which
                // only sets VISIBLE, shows opaque text.
                disAppearView.visibility = View.GONE
                textView.alpha = 1f
                Logger.d("CollapsePermanentViewModel",
                    "startDisAppearButtonAnim onAnimationEnd disAppearView = " +
                            "$disAppearView visibility = ${disAppearView.visibility}")
            }

            override fun onAnimationCancel(animation: Animator) {
                disAppearView.visibility = View.GONE
                textView.alpha = 1f
                Logger.d("CollapsePermanentViewModel",
                    "startDisAppearButtonAnim onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d("CollapsePermanentViewModel",
                    "startDisAppearButtonAnim onAnimationRepeat")
            }
        })
        animator.duration = 200
        animator.start()
    }

    private fun trackClickEvent(btnName: String) {
        // Analytics runs on the Default dispatcher within lifecycleScope; LinkedHashMap keeps the
        // properties in insertion order.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val properties = LinkedHashMap<String, String>()
            properties["tp_id"] = "H00"
            properties["tp_name"] = "main_page"
            properties["btn_name"] = btnName
            properties["event_type"] = "1"
            AnalyticsX.trackEvent(
                0,
                "880501115",
                properties
            )
        }
    }

    fun refreshCollapseExpandPermanent() {
        // Runs on the main thread. Without a binding, it only sets isAnimationEnabled back to
        // true.
        BackgroundExecutor.runOnMain {
            if (binding == null) {
                isAnimationEnabled = true
                return@runOnMain
            }
            val expandButton = binding!!.expandButton
            val collapseButton = binding!!.collapseButton

            // Each background's height is matched to its button's current height before animating,
            // since the transform animation changes only width.
            var button = expandButton as View
            val buttonBg = button.findViewWithTag("button_background") as View
            ViewSizeBindingAdapters.setLayoutHeight(buttonBg, button.height)

            button = collapseButton as View
            val collapseButtonBg = button.findViewWithTag("button_background") as View
            ViewSizeBindingAdapters.setLayoutHeight(
                collapseButtonBg,
                button.height
            )
            Logger.d(
                "CollapsePermanentViewModel",
                "refreshCollapseExpandPermanent expandButton.height = %s, " +
                        "collapseButton.height = %s", expandButton.height,
                collapseButton.height
            )
            // When collapsed, the expand button is animated in right away. When expanded, the
            // collapse button waits for the load-finish event or its 300 ms timeout through
            // observeLoadFinish.
            if (CardCollapseDispatcher.isCollapseState) {
                Logger.d("CollapsePermanentViewModel",
                    "refreshCollapseExpandPermanent collapse Cards")
                startButtonAnim(expandButton, collapseButton)
            } else {
                Logger.d("CollapsePermanentViewModel",
                    "refreshCollapseExpandPermanent expand Cards")
                observeLoadFinish(collapseButton, expandButton)
            }
        }
    }

    private fun updateDisappearTextAlpha(
        disAppearViewText: TextView,
        disAppearAnimation: ValueAnimator
    ) {
        disAppearViewText.apply {
            // Values that are not Float are ignored.
            if (disAppearAnimation.animatedValue is Float) {
                alpha = disAppearAnimation.animatedValue as Float
            }
        }
    }

    private fun updateBackground(appearViewBg: View, animation: ValueAnimator) {
        // Only Int values set the background width.
        if (animation.animatedValue is Int) {
            ViewSizeBindingAdapters.setLayoutWidth(
                appearViewBg,
                animation.animatedValue as Int
            )
        }
    }

    fun onCollapseExpandClick(view: View) {
        // Uses the no-argument double-click check, while dismissTips and closeExpandClick pass the
        // view. Any throwable from toggling is logged and swallowed, so the click handler itself
        // does not throw.
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        try {
            collapseExpandPermanent()
        } catch (e: Throwable) {
            Logger.e("CollapsePermanentViewModel", "Failed to collapse or expand cards")
        }
    }

    fun getExpandVisibility(): LiveData<Boolean> {
        // Exposes the mutable source only as read-only LiveData.
        return lifecycleAwareLiveData
    }

    fun getTipsVisible(): ObservableField<Boolean> {
        return tipsVisible
    }

    companion object {
        /**
         * The loadFinishCount value that ends the wait in loadFinishObserver.
         */
        private const val LOAD_FINISH_TARGET = 1
    }
}
