/*
 * Hosts the feed content and animates it between a card-sized rectangle and the full screen by
 * clipping to a rounded outline and shifting translationY. Opening starts in onAttachedToWindow,
 * after an optional delay, and needs setCardBound to have supplied the start rectangle.
 * startOpenAnim then measures the landing top, reads the screen size and runs a 400 ms animator
 * whose update listener rewrites rect, outlineRadius and translationY on every frame. Closing
 * starts in exitWithAnim, which records the card position and runs a 350 ms animator;
 * CloseAnimListener stores the banner's current top here before the frames use it. The companion
 * flag isAnimating is shared by all instances and stops exitWithAnim from starting a second close
 * while one runs.
 */
package com.hihonor.feed.widget

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.hihonor.feed.R
import com.hihonor.feed.service.FeedDataService
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.feed.ui.page.FeedPageActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager
import java.lang.ref.WeakReference
import unnamed.AppSettings
import unnamed.FeedBannerController
import unnamed.FeedPageRefresher
import unnamed.NewsStateManager
import unnamed.PageAnimListener
import unnamed.SystemUiHelper

/**
 * 动画容器
 */
class FeedAnimContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Shared by every container, so the animation flag and instance survive a container being
     * replaced. The page activity reaches it as FeedAnimContainer.stateHolder.
     */
    companion object stateHolder {
        /**
         * 动画容器实例的弱引用
         */
        private var instanceRef: WeakReference<FeedAnimContainer>? = null

        /**
         * Backing field for isAnimating; isExecuteAnimating and exitWithAnim read it directly, so
         * those reads skip the log.
         */
        private var animating = false

        /***
         * 动画状态，设置时打印日志
         */
        var isAnimating: Boolean
            get() = animating
            set(anim) {
                Logger.i("FeedAnimation FeedAnimContainer isAnimating is set from $animating to $anim")
                animating = anim
            }

        var instance: WeakReference<FeedAnimContainer>?
            get() = instanceRef
            set(value) {
                Logger.i("FeedAnimation set FeedAnimContainer instance")
                instanceRef = value
            }
    }

    /**
     * Cleared by the open end action, so a later startOpenAnim without a new setCardBound skips
     * the animation.
     */
    private var initialBound: Rect? = null // 进场动画的初始位置和大小，为null时不执行进场动画
    private var closeAnimator: ValueAnimator? = null // 关闭动画
    private var openAnimator: ValueAnimator? = null // 打开动画

    /**
     * When true and no bound is set, onAttachedToWindow leaves the view visible;
     * recoverTranslucent also treats it as a cold dispatch.
     */
    var reCreate = false
    /**
     * Combined in recoverTranslucent with a non-negative info card position to restore the
     * transparent page background.
     */
    var fromOutSide = false
    private var mainActivityRef: WeakReference<FeedMainActivity?>? = null // 主卡活动
    private var pageActivityRef: WeakReference<FeedPageActivity?>? = null // 详情页活动

    /**
     * Width and height are also overwritten with the banner size when a close starts, so the close
     * shrinks toward the banner's current size.
     */
    private var targetHeight = 0 // 进场时信息卡高

    private var targetY = 0 // 进场时信息卡起始Y值 （取值：1.设置进场时的Y值；2.如果Y值为0，则取屏幕高度）

    private var targetWidth = 0 // 进场时信息卡宽

    internal var cardTopForCloseStart = 0 // 关闭时信息卡起始Y值（取值：界面上查询的当前Y值）
        set(value) {
            Logger.i("FeedAnimation cardTopForCloseStart is set to $value")
            field = value
        }

    private var cardFinalTop = 0 // 信息卡落地Y值（取值：状态栏高度+Tab高度+离线卡高度+文本高度+间隔）

    /**
     * Set in exitWithAnim from the host's info card position. Int.MAX_VALUE selects the
     * slide-to-bottom close; any other value is used as a Y in pixels by closeUpdateListener.
     */
    private var cardPosition = 0 // 当前信息卡的位置（仅对关闭动画有效）

    internal var fadeOnClose = false // 关闭是否需要执行透明度动画

    /**
     * Read by mOutlineProvider when the outline is queried, which each listener triggers by
     * reassigning outlineProvider.
     */
    private var outlineRadius = 0 // 动画过程的动态圆角

    private var mainViewPagerRef: WeakReference<HwViewPager?>? = null

    var animCallback: PageAnimListener? = null

    /***
     * 进场动画最早开始时间（elapsedRealtime），需在onAttachedToWindow前设置
     */
    var earliestStartTime: Long? = null

    /**
     * 进场来源
     */
    var enterSource: Int? = null
    /**
     * Selects the slide-up open; the open end action sets it back to false.
     */
    var enterFromScreenBottom = false
    /**
     * When true, the open animator only fades alpha from 0 to 1, and this check wins over both
     * movement listeners.
     */
    var noAnim = false

    /**
     * Resolved on first use; 0 if resources is null.
     */
    private val cardRadius by lazy {
        resources?.getDimensionPixelSize(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large) ?: 0
    } //定制的圆角

    /**
     * Mutated in place every frame. The outline provider reads this field at query time, so
     * replacing the object in resetAnimParam also takes effect.
     */
    var rect: Rect = Rect() // 动画过程中的轮廓区域
    private var screenWidth = 0
    private var screenHeight = 0

    // 标记位，用于判断是第一次attach还是重新建立attach
    private var firstAttach = true

    /**
     * Main-thread handler used for the delayed button-navigation switch; exitWithAnim removes all
     * of its pending callbacks.
     */
    private val handler = Handler(
        Looper.getMainLooper()
    ) // 打开按钮导航

    private val openInterpolator by lazy(openFrictionInterpolatorProvider)

    /**
     * 打开动画
     */
    private val openUpdateListener = AnimatorUpdateListener { valueAnimator: ValueAnimator ->
        val v = valueAnimator.animatedValue as Float
        // Width grows from targetWidth to screenWidth; for example screenWidth 1080, targetWidth
        // 1000 and v 0.5 give 1040, so left 20 and right 1060.
        val currentWidth = (targetWidth + (screenWidth - targetWidth) * v).toInt()
        val startCenterY = targetHeight / 2 + targetY
        val currentY = (startCenterY + (screenHeight / 2 - startCenterY) * v).toInt()
        val progress = 1 - v
        // At v=0 the rect sits at cardFinalTop inside the view, and translationY moves it back to
        // targetY on screen. The content row at cardFinalTop therefore appears where the card was.
        // Both offsets decay to 0 by v=1. Example: targetY 1500, cardFinalTop 400, targetHeight
        // 200, screenHeight 2400 and v 0.5 give a center of 1400, a half height of 650, a transY
        // of -550, a rect top of 200 and a translationY of 550.
        val transY = (cardFinalTop - targetY).toFloat() * progress

        rect.left = (screenWidth - currentWidth) / 2
        val halfHeight = (targetHeight + (screenHeight - targetHeight) * v).toInt() / 2
        rect.top = currentY - halfHeight
        rect.right = (screenWidth + currentWidth) / 2
        rect.bottom = currentY + halfHeight
        rect.offset(0, transY.toInt())
        outlineRadius = (cardRadius * progress).toInt()
        // Setting a provider makes the view re-query the outline, so the new rect and radius apply
        // on this frame.
        outlineProvider = mOutlineProvider
        Logger.d("FeedAnimation openAnim transY=$transY currentOutline=$rect")
        translationY = -transY
    }

    /**
     * 打开底部动画
     */
    private val openBottomUpdateListener = AnimatorUpdateListener { valueAnimator: ValueAnimator ->
        val v = valueAnimator.animatedValue as Float
        // Slides the whole view from one screen height below up to 0; for example v 0.25 with
        // screenHeight 2400 gives 1800. The outline stays at the full view bounds while the
        // corners shrink.
        val position = screenHeight * (1 - v)
        val progress = 1 - v
        rect.left = 0
        rect.top = 0
        rect.right = width
        rect.bottom = height
        outlineRadius = (progress * cardRadius).toInt()
        outlineProvider = mOutlineProvider
        translationY = position
    }

    /**
     * 只改变透明度动画
     */
    private val alphaUpdateListener = AnimatorUpdateListener { valueAnimator: ValueAnimator ->
        alpha = valueAnimator.animatedValue as Float
    }

    /**
     * 关闭动画
     */
    private val closeUpdateListener = AnimatorUpdateListener { valueAnimator: ValueAnimator ->
        val v = valueAnimator.animatedValue as Float
        val currentWidth = (screenWidth + (targetWidth - screenWidth) * v).toInt()

        // Center moves from mid-screen toward the card center at cardPosition. At v=1 the rect top
        // is cardPosition minus transY, which is cardTopForCloseStart in view coordinates, and
        // translationY puts it at cardPosition on screen.
        val currentY = (screenHeight / 2 + (targetHeight / 2 + cardPosition - screenHeight / 2) * v).toInt()

        val transY = (cardPosition - cardTopForCloseStart) * v

        rect.left = (screenWidth - currentWidth) / 2
        val halfHeight = (screenHeight + (targetHeight - screenHeight) * v).toInt() / 2
        rect.top = currentY - halfHeight
        rect.right = (screenWidth + currentWidth) / 2
        rect.bottom = currentY + halfHeight
        rect.offset(0, -transY.toInt())
        outlineRadius = (cardRadius * v).toInt()
        outlineProvider = mOutlineProvider
        // Turns clipping on even when no open animation ran first; resetAnimParam never turns it
        // off.
        if (!clipToOutline)
            clipToOutline = true
        // Alpha falls from 1 to 0 together with the shrink.
        if (fadeOnClose) {
            alpha = 1 - v
        }
        translationY = transY
    }

    /**
     * 关闭到底部动画
     */
    private val closeBottomUpdateListener = AnimatorUpdateListener { valueAnimator: ValueAnimator ->
        val progress = valueAnimator.animatedValue as Float
        // Moves the view from 0 down to one screen height, while the corners grow to cardRadius.
        val position = progress * screenHeight
        rect.left = 0
        rect.top = 0
        rect.right = width
        rect.bottom = height
        outlineRadius = (progress * cardRadius).toInt()
        outlineProvider = mOutlineProvider
        translationY = position
        Logger.d("closeAnimListenerBottom transY=$position rect=$rect")
    }

    /**
     * findViewWithTag checks this view and its descendants and returns null when none match, which
     * makes getTargetTopAndSyncSize return 0.
     */
    private fun getTargetView(): View? {
        // 使用 findViewWithTag 直接查找带有 指定tag 的 View
        return findViewWithTag<View>("banner_view")
    }

    private fun getRefreshLayout(): HwSwipeRefreshLayout? {
        return findViewWithTag("channel_category_refresh_layout")
    }

    /**
     * The getter builds a new provider on each access. It reads rect and outlineRadius only when
     * the outline is queried.
     */
    private val mOutlineProvider: ViewOutlineProvider
        get() = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(rect, outlineRadius.toFloat())
            }
        }

    /**
     * 初始化屏幕宽高参数
     */
    private fun resetViewParam() {
        // Called at init, on configuration change and before each animation, so the interpolations
        // use the current screen size.
        screenHeight = context.getScreenHeight()
        screenWidth = context.getScreenWidth()
        Logger.i("FeedAnimation resetViewParam pageHeight=$screenHeight pageWidth=$screenWidth")
    }

    /**
     * 重设动画参数
     */
    fun resetAnimParam() {
        Logger.i("FeedAnimation resetAnimParam")
        // Restores the full-screen, opaque, untranslated state with no outline provider;
        // clipToOutline is left unchanged.
        rect = Rect().apply {
            left = 0
            right = screenWidth
            top = 0
            bottom = screenHeight
        }
        outlineRadius = 0
        translationY = 0f
        outlineProvider = null
        alpha = 1f
    }

    // 进场动画初始化动画参数
    private fun initAnimParam() {
        Logger.i("FeedAnimation initAnimParam")
        // Unlike resetAnimParam, this installs the provider and enables clipping, so the first
        // frame already clips.
        rect = Rect().apply {
            left = 0
            right = screenWidth
            top = 0
            bottom = screenHeight
        }
        outlineRadius = 0
        translationY = 0f
        outlineProvider = mOutlineProvider
        clipToOutline = true
        alpha = 1f
    }

    /**
     * 初始化执行后的固定位置高度计算。包括顶部栏的高度、字体高度、设定的Item数量、离线卡高度
     */
    private fun initCardFinalPosition() {
        // 顶部栏的高度
        val pagePaddingTop = BarUtils.getStatusBarHeight(context)
        // 执行Tab的高度
        val tabHeight = resources.getDimensionPixelOffset(R.dimen.subtab_height)
        // 第一个数据Item文本的高度
        val textHeight = measureTextHeight(screenWidth)
        // 离线卡高度
        var cardHeight = 0
        // Without a network, a 56 dp offline card sits above the list.
        if (!NetworkStateManager.isNetworkAvailable2()) {
            // 如果没网络，则加上离线卡的高度
            cardHeight = DensityUtils.dp2px(56f)
        }
        // 文本数量
        val textNum = HiFeedServiceManager.getInstance().getNewsListCount()
        // 具体高度 = (文本的高度 + 间隔) * 文本的数量
        val rootPaddingTop = DensityUtils.dp2px(8f)
        // Example at density 3: a text height of 60 px and 8 dp (24 px) padding for 3 items give
        // (60+24)*3 = 252.
        val customHeight = (textHeight + rootPaddingTop) * textNum
        // 高度间隔
        val marginHeight = DensityUtils.dp2px(12f)

        Logger.d(
            "FeedAnimContainer", "FeedAnimation initCardFinalPosition pagePaddingTop=%s, " +
                    "tabHeight=%s, textHeight=%s, textNum=%s", pagePaddingTop, tabHeight, textHeight, textNum
        )
        // Example: status bar 100, tab 150, online 0, list 252 and margin 36 (12 dp) give
        // 388+36+...; in full, 100+150+0+252+36 = 538.
        cardFinalTop = pagePaddingTop + tabHeight + cardHeight + customHeight + marginHeight
    }

    // 计算Text View高度
    private fun measureTextHeight(width: Int, textSize: Float = 16F): Int {
        // Measures the height of a fixed sample string laid out at the given width, using the
        // paint of a new HwTextView set to textSize.
        val textView = HwTextView(context)
        textView.setTextSize(textSize)
        val paint = textView.paint
        val staticLayout = StaticLayout(
            "DEFAULT_TEXT", paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true
        )
        return staticLayout.height
    }

    /**
     * 获取目标的初始Y值，顶部位置，以及同时设置目标大小
     */
    internal fun getTargetTopAndSyncSize(): Int {
        // Stays {0, 0} when there is no banner view. In that case the method returns 0 and keeps
        // the previous target size.
        val location = IntArray(2)
        getTargetView()?.apply {
            this.getLocationOnScreen(location)
            targetHeight = height
            targetWidth = width
        }
        return location.last()
    }

    /**
     * Each call builds a new animator and replaces openAnimator.
     */
    private fun getOpenAnim(): ValueAnimator? {
        openAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400L
            interpolator = openInterpolator
            // Priority is noAnim first, then enterFromScreenBottom, then the card-to-screen
            // expansion.
            val listenerTemp: AnimatorUpdateListener = when {
                noAnim -> alphaUpdateListener //动画前置临时设置透明度变化
                enterFromScreenBottom -> openBottomUpdateListener //底部弹起
                else -> openUpdateListener //原进场动画
            }
            addUpdateListener(listenerTemp)
        }
        // Returns the view to full screen and clears the bound, so a later attach does not replay
        // the open. It also nulls openAnimator, so isExecuteAnimating reports false afterwards.
        val openEndAction: () -> Unit = {
            animCallback?.onOpenAnimEnd()
            resetAnimParam()
            enterFromScreenBottom = false
            isAnimating = false
            initialBound = null
            getRefreshLayout()?.onEnterAnimEnd()
            AppSettings.getInfoCardHost()?.onOpenAnimEnd()
            FeedPageRefresher.runPendingTask()
            openAnimator?.removeAllListeners()
            openAnimator = null
        }
        // The same action handles end and cancel. After a cancel the animator also reports end, so
        // the action runs twice; the second pass finds openAnimator already null.
        openAnimator?.addListener(OpenAnimListener(openEndAction, openEndAction, this))
        return openAnimator
    }

    fun startOpenAnim() {
        // Without a start rectangle there is no animation: the method restores the page
        // background, snaps to full screen and tells the host the open has ended, as a finished
        // animation would.
        if (null == initialBound) {
            Logger.w("FeedAnimation initialBound is null, can not startOpenAnim")
            recoverTranslucent()
            resetViewParam()
            resetAnimParam()
            AppSettings.getInfoCardHost()?.onOpenAnimEnd()
            return
        }
        // Moves the pager to item 0 before the landing top is measured.
        mainViewPagerRef?.get()?.setCurrentItem(0, false)
        AppSettings.reset()
        // Pull-to-refresh stays off during the open; exitWithoutAnim and the close end action turn
        // it back on.
        getRefreshLayout()?.setRefreshEnabled(false)
        initCardFinalPosition() // 初始化信息流的固定位置
        Logger.i("FeedAnimation initHeight=$targetHeight initY=$targetY")
        resetViewParam() // 初始化尺寸相关参数
        initAnimParam() // 初始化需要动画的参数
        getOpenAnim()?.start() // 打开动画
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.i("FeedAnimation FeedAnimContainer onAttachedToWindow firstAttach=$firstAttach and reCreate=$reCreate")
        firstAttach = false
        // Hidden until the posted start runs, except when recreated with no bound, where no open
        // animation will follow.
        if (!reCreate || initialBound != null) {
            visibility = INVISIBLE //先不可见（anim过程会可见）
        }
        val now = SystemClock.elapsedRealtime()
        // Remaining wait until earliestStartTime; for example now+150 gives 150 ms, and a past or
        // null time gives 0.
        val target = earliestStartTime?.minus(now)?.takeIf { it > 0L } ?: 0L
        Logger.i("FeedAnimation FeedAnimContainer delay $target to startOpenAnim")
        // Cleared so that a later attach starts without waiting.
        earliestStartTime = null
        postDelayed({
            visibility = VISIBLE
            startOpenAnim()
        }, target)

        // For the card state, button navigation is enabled after 400 ms, the open animator's
        // duration.
        if (NewsStateManager.getNewsState()?.isCardType() == true) {
            handler.postDelayed({
                SystemUiHelper.enableButtonNavigation(context)
            }, 400L)
        }
    }

    /**
     * 监听横竖屏切换
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        Logger.i("FeedAnimation onConfigurationChanged")
        // Re-reads the screen size and snaps to full screen; an animator that is still running
        // reads the new sizes on its next frame.
        resetViewParam()
        resetAnimParam()
    }

    /**
     * 设置目标bound位置，用于进场时的动画初始位置
     */
    fun setCardBound(bound: Rect) {
        this.initialBound = bound
        // Example: a bound whose top is 0, with screenHeight 2400, starts the card at Y 2400, the
        // screen bottom. screenHeight holds the value from the last resetViewParam.
        targetY = if (bound.top == 0) screenHeight else bound.top //拿到目标Y值，如果为0设置为屏幕高度
        targetHeight = bound.height()
        targetWidth = bound.width()
        Logger.i("FeedAnimation initialBound=$bound enterFromScreenBottom=$enterFromScreenBottom")
    }

    /**
     * Overridden only to log each outline change.
     */
    override fun setOutlineProvider(provider: ViewOutlineProvider?) {
        super.setOutlineProvider(provider)
        Logger.d("FeedAnimation setOutlineProvider $provider rect=$rect, this=${hashCode()}")
    }

    // 恢复详情页的透明背景
    @SuppressLint("UseCompatLoadingForDrawables")
    fun recoverTranslucent() {
        pageActivityRef?.let { weakRef ->
            val id = FeedDataService.getInfoCardPosition()
            // A null or negative card position blocks the forced background change.
            val forbidForceLand = (id == null || id < 0)
            // Activity.setTranslucent exists only from API 30 (R). Below that, only the window
            // background is changed, and only for fromOutSide with a valid position.
            val coldDispatch = reCreate || (fromOutSide && !forbidForceLand)
            // 正常退回不重置背景
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && coldDispatch) {
                weakRef.get()?.setTranslucent(true)
                @Suppress("DEPRECATION") weakRef.get()?.window?.setBackgroundDrawable(resources.getDrawable(R.color.transparent))
                Logger.i("FeedAnimation FeedPageActivity recover Translucent(true)")
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && fromOutSide && !forbidForceLand) {
                @Suppress("DEPRECATION") weakRef.get()?.window?.setBackgroundDrawable(
                    resources.getDrawable(
                        R.color.transparent
                    )
                )
                Logger.i("FeedAnimation FeedPageActivity recover Translucent ")
            }
        }
    }

    /** The main activity set through setMainActivity, while it lives. */
    val mainActivity: FeedMainActivity?
        get() = mainActivityRef?.get()

    fun setMainActivity(activity: FeedMainActivity?) {
        // Wraps the value even when it is null, so mainActivity then returns null.
        mainActivityRef = WeakReference(activity)
    }

    fun setMainViewPager(viewPager: HwViewPager) {
        mainViewPagerRef = WeakReference(viewPager)
    }

    /**
     * 设置详情页
     */
    fun setPageActivity(activity: FeedPageActivity) {
        pageActivityRef = WeakReference(activity)
    }

    fun exitByFlag(fromActivity: Boolean) {
        // true resets the animation state and keeps the page; false finishes the page without
        // animation.
        if (fromActivity) {
            exitWithoutAnim()
        } else {
            finishWithoutAnim()
        }
    }

    fun cancelOpenAnim() {
        // Acts only while the open animator runs; its cancel also runs the open end action before
        // exitWithoutAnim.
        openAnimator?.let {
            if (it.isRunning) {
                it.cancel()
                exitWithoutAnim()
            }
        }
    }

    fun exitWithoutAnim() {
        Logger.d("FeedAnimContainer", "exitNoAnim")
        // The reset is bracketed by onAnimCancel and onAnimStart, the same pair the animated close
        // calls at its start and at its end.
        animCallback?.onAnimCancel()

        AppSettings.reset()
        isAnimating = false
        getRefreshLayout()?.setRefreshEnabled(true)
        SystemUiHelper.enableGestureNavigation(context)
        animCallback?.onAnimStart()
    }

    /**
     * 无动画结束当前页面
     */
    fun finishWithoutAnim() {
        // The page activity takes priority; the main activity is finished only when no page
        // activity is alive.
        val pageActivity = pageActivityRef?.get()
        if (pageActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pageActivity.setTranslucent(false)
            }
            // Makes the window opaque before finishing, so nothing behind it shows through.
            pageActivity.window.setBackgroundDrawable(
                ContextCompat.getDrawable(pageActivity, com.hihonor.uikit.hwresources.R.color.magic_color_bg)
            )
            // The finish is posted, so it runs after the current message.
            post {
                finishPageActivity(pageActivity)
            }
            return
        }
        val activity = mainActivityRef?.get()
        if (activity != null) {
            post {
                finishMainActivity(activity)
            }
        }
    }

    private fun finishPageActivity(activity: FeedPageActivity) {
        activity.finish()
        // Only on these devices is an explicit exit transition set.
        if (DeviceUtils.isLowMagicVersion()) {
            activity.overridePendingTransition(0, R.anim.feed_stop_anim_up_out)
        }
    }

    private fun finishMainActivity(activity: FeedMainActivity) {
        activity.finish()
        if (DeviceUtils.isLowMagicVersion()) {
            activity.overridePendingTransition(0, R.anim.feed_stop_anim_up_out)
        }
    }

    fun isExecuteAnimating(): Boolean {
        // The flag alone is not enough; an animator must also be running.
        val anim = animating && (openAnimator?.isRunning == true || closeAnimator?.isRunning == true)
        Logger.i("FeedAnimation isExecuteAnimating isAnim $anim")
        return anim
    }

    /***
     * @param useSpringAnim 为true时关闭过程执行透明度动画
     * @return 关闭动画
     */
    private fun buildCloseAnim(useSpringAnim: Boolean): ValueAnimator? {
        // Int.MAX_VALUE means the card is at the bottom, so the view slides down instead of
        // shrinking.
        val isIndexOfBottom = cardPosition == Int.MAX_VALUE
        closeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 350L
            interpolator = FastOutSlowInInterpolator()
            var listenerTemp = closeUpdateListener
            if (isIndexOfBottom) {
                listenerTemp = closeBottomUpdateListener
            }
            addUpdateListener(listenerTemp)
        }
        // Hides the view but keeps the last frame's geometry; the next open resets it through
        // initAnimParam. Runs on both end and cancel.
        val closeEndAction = {
            visibility = INVISIBLE
            animCallback?.onAnimStart()
            isAnimating = false
            getRefreshLayout()?.setRefreshEnabled(true) //关闭后恢复
            closeAnimator = null
        }
        // useSpringAnim is passed as the listener's bottom flag, so it turns on fading.
        closeAnimator?.addListener(CloseAnimListener(closeEndAction, closeEndAction, this, useSpringAnim))
        return closeAnimator
    }

    val mainContext: Context?
        get() = mainActivityRef?.get()

    /**
     * 退出动画
     *
     * @param needSync 无法执行退出动画时，true直接退出，false结束页面
     * @return false表示当前不是卡片状态，未做处理；否则为true
     */
    fun exitWithAnim(
        needSync: Boolean = false,
    ): Boolean {
        // Returns true while animating, so the caller treats the exit as handled.
        if (animating) {
            Logger.w("FeedAnimation exitWithAnim but animating, not react")
            return true
        }
        val activity = mainActivityRef?.get()
        // With no main activity, false is returned unless the news state is card type.
        if (activity == null && NewsStateManager.getNewsState()?.isCardType() != true) {
            Logger.w("FeedAnimation exitWithAnim, news state type is not card")
            return false
        }
        val cardPos = AppSettings.getInfoCardHost()?.getInfoCardPosition()

        // Only a non-negative card position animates. A null or negative one falls through to
        // exitByFlag.
        if (cardPos != null && cardPos >= 0) {
            // Stops the banner loop and writes its current position to the host; cardPosition
            // keeps the value read before that write.
            FeedBannerController.getInstance().stopLoop()
            val position = FeedBannerController.getInstance().position
            AppSettings.getInfoCardHost()?.setInfoCardPosition(position)
            cardPosition = cardPos

            val toFirstTab = mainViewPagerRef?.get()?.currentItem == 0
            // A non-zero pager item makes the close fade.
            val useSpringAnim = !toFirstTab

            resetViewParam()
            getRefreshLayout()?.exiting = true
            // Starts the close, drops the pending navigation task from onAttachedToWindow and
            // switches to gesture navigation.
            val bk = {
                buildCloseAnim(useSpringAnim)?.start()
                handler.removeCallbacksAndMessages(null)
                SystemUiHelper.enableGestureNavigation(context)
            }

            val mainViewPager = mainViewPagerRef?.get()
            // On the first pager item, the settings are reset and the close is posted to a later
            // pass; otherwise it starts at once.
            if (mainViewPager?.currentItem == 0) {
                AppSettings.reset()
                post { bk() }
            } else {
                bk()
            }
            return true
        }
        Logger.i("FeedAnimation exitWithAnim cardPos=$cardPos")
        exitByFlag(needSync)
        return true
    }

    init {
        // Reads the screen size before setCardBound, whose top-0 case uses screenHeight.
        resetViewParam() // init时设置初始横竖屏参数
    }

}
