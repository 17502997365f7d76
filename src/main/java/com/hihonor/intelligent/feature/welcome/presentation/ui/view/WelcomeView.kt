/*
 * A full-screen welcome overlay whose content depends on a state loaded through
 * WelcomeModule2.welcomeManager. On attach it binds its children; if the network is up it starts
 * the load and watches loadingStateLiveData, and otherwise networkObserver waits for a connection
 * and then does the same. When loading ends, loadingStateObserver reads stateLiveData: not-show
 * confirms at once, show reveals the content and starts a countdown whose finish confirms like the
 * login button, and net-fail offers a tap to retry. Pauses of WelcomeModule2.lifecycleOwner stop
 * the countdown, resumes restart it, and detaching drops the subscriptions. setTranslationX and
 * getTranslationX are redirected to the inner scroll view, which also fades with the offset.
 */
package com.hihonor.intelligent.feature.welcome.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_welcome.R
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbutton.widget.HwButton
import com.hihonor.uikit.hwscrollview.widget.HwScrollView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlin.math.roundToLong
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.CountDownTimer2
import unnamed.ItemClickListener
import unnamed.LayoutUtils
import unnamed.NetworkDialogManager
import unnamed.SystemBarHelper
import unnamed.UiUtils
import unnamed.WelcomeModule2

/**
 * @description 欢迎页WelcomeView
 */
class WelcomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays -1 until the countdown first starts in the show state, then becomes 0, and is reset to
     * -1 on detach. It stops a second start in loadingStateObserver and gates both the restart on
     * resume and the exit tracking on detach.
     */
    var countDownState = -1

    /**
     * One map is reused by both tracking calls, and each call clears it first so keys from the
     * other event do not carry over.
     */
    private val trackParams = LinkedHashMap<String, String>()

    private var scrollView: HwScrollView? = null

    private var linearLayout: View? = null

    private var relativeLayout: View? = null

    private var picLayout: View? = null

    private var noticeView: NoticeView? = null

    private var countdownText: HwTextView? = null

    /**
     * Created with this view so that its finish can post the confirm event and its ticks can write
     * countdownText.
     */
    private val countDownTimer = WelcomeCountDownTimer(context, this)

    /**
     * 监听浮层处于显示时网络的动态变化
     */
    private val networkObserver: Observer<Boolean> by lazy {
        // lazy lets the lambda refer to networkObserver itself. Disconnected values are ignored.
        // The first connected value unsubscribes this observer, starts the state load and hands
        // over to loadingStateObserver.
        Observer { isConnected: Boolean ->
            Logger.d(TAG, "network state change:$isConnected")
            if (isConnected) {
                // 网络连接，更新网络状态，无需在断网，重新订阅监听
                NetworkStateManager.removeObserver(networkObserver)
                WelcomeModule2.welcomeManager?.initNetState()
                WelcomeModule2.welcomeManager?.loadingStateLiveData?.observeForever(loadingStateObserver)
            }
        }
    }

    /**
     * 欢卡在加载中的状态
     */
    private val loadingStateObserver: Observer<Boolean> by lazy {
        // Acts only when loading ends, then branches on the value stateLiveData holds at that
        // moment.
        Observer { isLoading: Boolean ->
            Logger.d(TAG, "network state change:$isLoading")
            if (!isLoading) {
                Logger.d(TAG, "welcomeState state choose start 1")
                setBackgroundColor(resources.getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                when (WelcomeModule2.welcomeManager?.stateLiveData?.value) {
                    WELCOME_STATE_NOT_SHOW -> {
                        Logger.d(TAG, "loadingStateObserver welcomeState state WELCOME_STATE_NOT_SHOW")
                        // 直接返回"不显示"
                        LiveEventBus.get(WELCOME_VIEW_EVENT, String::class.java).post(WELCOME_VIEW_CONFIRM)
                        WelcomeModule2.welcomeManager?.setLocalState()
                    }

                    WELCOME_STATE_SHOW -> {
                        Logger.d(TAG, "loadingStateObserver welcomeState state WELCOME_STATE_SHOW")
                        // 直接返回"显示"
                        if (UiUtils.isDarkMode()) {
                            updateStatusBar(COLOR_TYPE_DARK)
                        } else {
                            updateStatusBar(COLOR_TYPE_LIGHT)
                        }
                        noticeView?.setState(8)
                        linearLayout?.visibility = View.VISIBLE

                        // Only the show branch unsubscribes, so after not-show or net-fail a later
                        // end of loading runs this observer again.
                        WelcomeModule2.welcomeManager?.loadingStateLiveData?.removeObserver(
                            loadingStateObserver
                        )
                        // Starts the countdown at most once per attach, because
                        // onDetachedFromWindow is the only place that sets the state back to -1.
                        if (countDownState == -1) {
                            Logger.d(TAG, "loadingStateObserver--->mCountDownTimer.start()")
                            countDownTimer.start()
                            countDownState = 0
                        }
                    }

                    WELCOME_STATE_NET_FAIL -> {
                        Logger.d(TAG, "loadingStateObserver welcomeState state WELCOME_STATE_NET_FAIL")
                        // 直接返回"网络失败"
                        if (UiUtils.isDarkMode()) {
                            updateStatusBar(COLOR_TYPE_DARK)
                        } else {
                            updateStatusBar(COLOR_TYPE_LIGHT)
                        }
                        noticeView?.setState(4)
                        // Tapping the notice calls initNetState again. This branch keeps the
                        // observer subscribed, so the next end of loading is handled here.
                        noticeView?.setOnClickListener {
                            noticeView?.setState(1)
                            // 重新请求网络
                            WelcomeModule2.welcomeManager?.initNetState()
                        }
                    }

                    else -> {
                        Logger.d(TAG, "loadingStateObserver welcomeState state WELCOME_STATE_UN_KNOW")
                    }
                }
            }
        }
    }

    /**
     * 标签生命周期监听
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            Logger.d(TAG, "welcome--->onResume")
            // Restarts the timer only if the countdown had begun; before that,
            // loadingStateObserver is the one that starts it.
            if (countDownState != -1) {
                // onPause后再onResume，才继续倒计时
                Logger.d(TAG, "onResume--->mCountDownTimer.start()")
                countDownTimer.start()
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            Logger.d(TAG, "welcome--->onPause")
            // Every pause logs an exit event and stops the timer, whether or not the countdown had
            // started.
            trackExitGuide()
            countDownTimer.cancel()
        }

        override fun toString(): String {
            return "WelcomeView:" + this@WelcomeView + "-lifecycleObserver:" + hashCode()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "welcome onAttachedToWindow")
        // Views are looked up and the network path is chosen on every attach, so a re-attached
        // view runs the flow anew after onDetachedFromWindow has reset it.
        initViews(context)
        registerLifecycle()
        // 注册生命周期监听
        WelcomeModule2.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * 设置横向滑动距离
     */
    override fun setTranslationX(translationX: Float) {
        // The scroll view is shifted by one width, and its alpha follows the fraction of the width
        // moved. Example, width 1000, input -250, LTR: i is 0.25, scroll translationX is -1250,
        // scroll alpha 0.25, linearLayout alpha 0.45 (0.25 × 1.8). In LTR an input equal to the
        // width gives 0. linearLayout reaches full alpha once the absolute input is about 56% of
        // the width.
        val i = Math.abs(translationX) / width
        scrollView?.let {
            if (LayoutUtils.isRtl()) {
                it.translationX = width + translationX
            } else {
                it.translationX = translationX - width
            }
            Logger.d(
                TAG,
                "translationX:" + translationX + ", realTranslationX = " + it.translationX
            )
            it.alpha = i
        }
        linearLayout?.let {
            val value = i * 1.8f
            it.alpha = if (value > 1) {
                1f
            } else {
                value
            }
        }
    }

    /**
     * 获取横向滑动距离
     */
    override fun getTranslationX(): Float {
        scrollView?.let {
            // Inverse of the mapping in setTranslationX: -1250 + 1000 (LTR) or 750 - 1000 (RTL)
            // gives back -250.
            if (LayoutUtils.isRtl()) {
                return it.translationX - width
            }
            return it.translationX + width
        }
        // Without a scroll view this reports 0, whatever offset was set.
        return 0f
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(TAG, "welcome onDetachedFromWindow")
        unregisterLifecycle()
        // Exit is tracked only if the countdown had started, and this check has to run before
        // countDownState is reset below.
        if (countDownState != -1) {
            trackExitGuide()
        }
        countDownState = -1
        countDownTimer.cancel()
        // The loading, network and both lifecycle subscriptions are removed here, so a detached
        // view receives none of those updates.
        WelcomeModule2.welcomeManager?.loadingStateLiveData?.removeObserver(loadingStateObserver)
        NetworkStateManager.removeObserver(networkObserver)
        // 移除生命周期监听
        WelcomeModule2.lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    /**
     * Called by the login button and by the timer finish, and the not-show branch repeats the same
     * two steps. It posts WELCOME_VIEW_CONFIRM on WELCOME_VIEW_EVENT and records the local state.
     */
    fun notifyConfirm() {
        LiveEventBus.get(WELCOME_VIEW_EVENT, String::class.java).post(WELCOME_VIEW_CONFIRM)
        WelcomeModule2.welcomeManager?.setLocalState()
    }

    /**
     * 追踪登录
     * 点击"登录"时追踪
     */
    private fun trackEnterGuide() {
        // Sends the same fixed keys as trackExitGuide plus btn_name, under the enter event code.
        with(trackParams) {
            clear()
            put("tp_id", "H60")
            put("tp_name", "update_guide")
            put("btn_name", "enter_from_guide")
        }
        AnalyticsDelegate.trackEvent(WELCOME_CARD_ENTER_ITEM, WELCOME_CARD_ENTER_EVENT, trackParams)
    }

    /**
     * 追踪退出引导页
     */
    private fun trackExitGuide() {
        with(trackParams) {
            clear()
            put("tp_id", "H60")
            put("tp_name", "update_guide")
        }
        AnalyticsDelegate.trackEvent(WELCOME_CARD_ENTER_ITEM, WELCOME_CARD_EXIT_EVENT, trackParams)
    }

    private fun initViews(context: Context) {
        // Raises this view above its siblings in the parent.
        bringToFront()
        scrollView = findViewById(R.id.v_scrollview_welcome)
        linearLayout = findViewById(R.id.v_ll_welcome)
        relativeLayout = findViewById(R.id.v_rl_welcome)
        picLayout = findViewById(R.id.v_fl_welcome_pic)
        noticeView = findViewById(R.id.v_nv_state)
        countdownText = findViewById(R.id.v_tv_welcome_view_countdown)
        updateStatusBar(COLOR_TYPE_DARK)
        // This ItemClickListener opens the network dialog, while the net-fail branch separately
        // sets a plain click listener for retry.
        noticeView?.clickListener = (object : ItemClickListener {
            override fun onClick(itemView: View, position: Int, functionCode: Int) {
                NetworkDialogManager.startNetworkDialog(context)
            }
        })
        // With a network the load starts now; without one, networkObserver waits and takes over on
        // the first connection.
        if (NetworkStateManager.isNetworkAvailable()) {
            noticeView?.setState(1)
            // 网络连接
            WelcomeModule2.welcomeManager?.initNetState()
            WelcomeModule2.welcomeManager?.loadingStateLiveData?.observeForever(loadingStateObserver)
        } else {
            // 网络断开
            noticeView?.setState(2)
            NetworkStateManager.observeNetworkStateChanges(
                networkObserver,
                WelcomeModule2.lifecycleOwner
            )
        }
        findViewById<HwButton>(R.id.v_btn_login).run {
            setOnClickListener {
                handleLoginClick(this)
            }
        }
        // The navigation bar height becomes the bottom padding, or 0 when there is no navigation
        // bar.
        val bottom = if (BarUtils.hasNavigationBar(AppContext.getApplication())) {
            BarUtils.getNavigationBarHeight(AppContext.getApplication())
        } else 0
        // This call goes through the override below, so the top of 0 is replaced by the status bar
        // height.
        setPadding(paddingLeft, 0, paddingRight, bottom)
    }

    /**
     * Does not call super, so this view's own padding stays unchanged. The given left, right and
     * bottom go to scrollView, and top is always the status bar height. Before initViews,
     * scrollView is null and the call does nothing.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        Logger.d(TAG, "setPadding ${SystemBarHelper.isFullScreenSupported()}")
        val statusBarHeight = SystemBarHelper.getStatusBarHeight()
        scrollView?.setPadding(left, statusBarHeight, right, bottom)
    }

    fun registerLifecycle() {
        WelcomeModule2.lifecycleOwner.lifecycle.addObserver(defaultLifecycleObserver)
    }

    fun unregisterLifecycle() {
        WelcomeModule2.lifecycleOwner.lifecycle.removeObserver(defaultLifecycleObserver)
    }

    fun updateStatusBar(colorType: Int) {
        Logger.d(TAG, "updateStatusBar colorType is $colorType")
        // Starts from the window's current flags. The light type sets both light-bar flags (dark
        // icons), and any other type clears them.
        systemUiVisibility = when (colorType) {
            COLOR_TYPE_LIGHT -> {
                windowSystemUiVisibility or
                        (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }

            else -> {
                windowSystemUiVisibility and
                        (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
            }
        }
    }

    private fun handleLoginClick(loginButton: HwButton) {
        // A click that DoubleClickUtils judges a double click is dropped, so one tap does not send
        // the confirm event twice.
        if (DoubleClickUtils.isDoubleClick(loginButton)) {
            Logger.d(TAG, "isDoubleClick")
            return
        }
        notifyConfirm()
        trackEnterGuide()
    }

    fun onResumed() {
    }

    /**
     * 倒计时
     */
    private class WelcomeCountDownTimer(
        private val context: Context,
        private val welcomeView: WelcomeView
    ) : CountDownTimer2(WELCOME_SHOW_TIME, NUMBER_1000) {

        /**
         * When the countdown runs out, the page is confirmed just as the login button would do.
         */
        override fun onFinish() {
            welcomeView.notifyConfirm()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Seconds left are millis / 1000.0, rounded: 2600 ms shows 3 and 1400 ms shows 1. The
            // string resource supplies the format.
            val string = context.resources.getString(R.string.welcome_view_countdown)
            val stringFormat =
                String.format(string, (millisUntilFinished / NUMBER_TICK_INTERVAL).roundToLong())
            welcomeView.countdownText?.run {
                text = stringFormat
            }
        }

        override fun onCancel() {
            Logger.d(TAG, "CountDownTimerUtil onCancel")
        }

    }

    /**
     * Apart from logging, it only forwards onResume to onResumed. It is added and removed through
     * registerLifecycle and unregisterLifecycle.
     */
    private val defaultLifecycleObserver: DefaultLifecycleObserver = object :
        DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            Logger.d(TAG, "onResume")
            onResumed()
        }

        override fun toString(): String {
            return "WelcomeView:" + this@WelcomeView + "-DefaultLifecycleObserver:" + hashCode()
        }
    }

    companion object {
        const val TAG = "WelcomeView"

        const val WELCOME_VIEW_EVENT = "WELCOME_VIEW_EVENT"
        const val WELCOME_VIEW_CONFIRM = "WELCOME_VIEW_CONFIRM"

        /**
         * These are compared against the value in stateLiveData; any other value only logs.
         */
        private const val WELCOME_STATE_SHOW = 0
        private const val WELCOME_STATE_NOT_SHOW = 1
        private const val WELCOME_STATE_NET_FAIL = 2

        // 1：浅色背景（状态栏、导航栏图标深色）；其他：深色背景
        private const val COLOR_TYPE_LIGHT = 1
        private const val COLOR_TYPE_DARK = 2

        private const val WELCOME_CARD_ENTER_ITEM = 0
        private const val WELCOME_CARD_ENTER_EVENT = "880501115"
        private const val WELCOME_CARD_EXIT_EVENT = "880501101"

        /**
         * Total countdown time. NUMBER_1000 is passed as the second CountDownTimer2 argument, and
         * onTick divides by NUMBER_TICK_INTERVAL to get seconds.
         */
        private const val WELCOME_SHOW_TIME = 3000L
        private const val NUMBER_1000 = 1000L
        private const val NUMBER_TICK_INTERVAL = 1000.0
    }
}
