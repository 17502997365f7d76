/*
 * Pull-to-refresh container built on SpringBackLayout. It moves its own scrollY below zero to
 * bring a HwRefreshHeadView into view, and that header's progress bar and text fade and scale in
 * as the pull grows. Finger input passes through dispatchTouchEvent, onInterceptTouchEvent and
 * onTouchEvent into onActionMoveTouch, which turns travel into a header offset and compares it
 * with appearPosition and refreshEndPosition. On release, upOrCancelTouch either runs startUpAnim
 * to park the header and call onRefreshStart, or animates back. Nested scrolls are both received
 * and forwarded, steered by a linkage state, and mouse-wheel input drives RefreshScroller.
 * notifyRefreshStatusEnd posts COME_BACK_MESSAGE so that startBackAnim and then resetRefreshState
 * close the header; mHeaderViewCurrentOffset tells onMeasure and onLayout how tall the header is.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.widget

import unnamed.NestedScrollListener
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.AbsListView
import android.widget.OverScroller
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil
import com.hihonor.uikit.hwcommon.utils.HwVibrateUtil
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwLinkageViewInfoCallBack
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwOverSwipeRefreshListener
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwRefreshHeadView
import com.hihonor.uikit.hwunifiedinteract.widget.HwGenericEventDetector
import kotlin.math.abs
import unnamed.DragCurve
import unnamed.DefaultSwipeRefreshCallback
import unnamed.ScrollBackInterpolator
import com.hihonor.hiboard.feature_minepage.R as MinePageR
import com.hihonor.uikit.hwswiperefreshlayout.R as SwipeRefreshR

/**
 * 下拉刷新布局
 */
class MineSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.hwSwipeRefreshLayoutStyle,
) : SpringBackLayout(
    HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HwSwipeRefreshLayout),
    attrs,
    defStyleAttr
), NestedScrollingParent3, NestedScrollingChild3 {

    //是否正在刷新
    private var isRefreshing = false

    //是否正在回弹
    private var mIsStartBackAnimating = false

    //是否正在执行刷新上移动画
    private var mIsStartUpAnimating = false

    //当前触摸按下的位置
    private var downX = 0
    /**
     * Raw screen Y used as the drag reference. Zero means unset, and the move handlers then reseed
     * it from the event. It moves to each new Y after every processed move, and the nested-scroll
     * code shifts it by consumed amounts so later deltas stay consistent.
     */
    private var downY = 0

    // 最大下拉位置
    private var maxPullPosition = 0f

    /**
     * Position of RefreshBar close to metaball when end at refresh
     */
    private var refreshEndPosition = 0f

    /**
     * Position of RefreshBar close to metaball when appear
     */
    private var appearPosition = 0f

    /**
     * Position of textView when appear
     */
    private var textAppearPosition = 0f

    /**
     * position of textView when end appear
     */
    private var textEndPosition = 0f

    private var mMoveLength = 0

    //关联的HeadView
    private var mHeaderView: HwRefreshHeadView? = null
    /**
     * Content view, from setContentView or found by findContentView. While it is null,
     * isContentMissing is true and measure, layout and touch skip all header handling.
     */
    private var mChildView: View? = null

    /**
     * pull down text
     */
    private var pullDownText: String? = null

    /**
     * refresh push text
     */
    private var refreshPushText: String? = null

    /**
     * can refresh text
     */
    private var canRefreshText: String? = null

    /**
     * refresh pending
     */
    private var refreshPending = false

    /**
     * 可滚动的子视图
     */
    var mScrollChildView: View? = null

    private var touchSlop = 0
    /**
     * Eight times the system touch slop, and canPullExit requires the downward travel to exceed
     * it. With a slop of 24 px the limit is 192 px.
     */
    private var TOUCH_SLOP_LIMIT = 0

    /**
     * Visible header height in pixels, positive while pulled down and mostly equal to -scrollY.
     * onMeasure uses it as the header height and onLayout uses it to place the header's top edge,
     * so it must be updated before requestLayout.
     */
    private var mHeaderViewCurrentOffset = 0

    private var mRefreshListener: DefaultSwipeRefreshCallback? = null

    private var mContext: Context? = null

    private var mProgressBarColor // 进度条颜色
            = 0
    private var mTextColor // 文字颜色
            = 0

    // 开始动画
    private var mStartUpAnimatorSet: AnimatorSet? = null

    // 结束动画
    private var mStartBackAnimatorSet: AnimatorSet? = null

    // 是否展示文字
    private var mIsShowText = false

    private val mConsumed = IntArray(2)

    /**
     * The parent helper records nested scrolls accepted from children, and the child helper
     * forwards this layout's own nested scrolls to its ancestors.
     */
    private val mParentHelper = NestedScrollingParentHelper(this)
    private val mChildHelper = NestedScrollingChildHelper(this)

    // 下拉头高度
    private var mRefreshTopDistance = 0

    // last pull state
    private var mPullState = STATE_PULL
    /**
     * Base pixel size of the progress bar. setRefreshingBarAppearLine scales it by a factor
     * between 0.5 and 1.
     */
    private var mProgressBarSize // progressBar size
            = 0
    /**
     * Runs on the main looper and handles only COME_BACK_MESSAGE, which starts the closing
     * animation. startFinishRefreshingAnim and startUpAnim remove pending copies, so a stale
     * finish cannot fire after a new refresh has begun.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                COME_BACK_MESSAGE -> {
                    startBackAnim()
                }
            }
        }
    }
    private var mHwOverSwipeRefreshListener: HwOverSwipeRefreshListener? = null
    private var mLinkageViewInfoCallBack: HwLinkageViewInfoCallBack? = null
    private var supportPullExit = false
    private var mPullDownExitListener: PullDownExitListener? = null
    private var mNoticeView: MineRefreshNoticeView? = null
    private var mNestedScrollListener: NestedScrollListener? = null

    // 震动效果
    private var curPluginEffectID = "haptic.common.slide_pull_refresh"

    /**
     * set vibration switch
     */
    private var mShouldVibrate = true

    /**
     * generic detect scrolling from a mouse event.
     */
    private var mGenericEventDetector: HwGenericEventDetector? = null

    /**
     * Counts wheel events that arrive while a 150 ms window is open. mDelayedRunnable and
     * RefreshScroller.stop put it back to zero.
     */
    private var delayCount = 0

    /**
     * Posted 150 ms after the first qualifying wheel event, so that a lone event never starts a
     * refresh.
     */
    private val mDelayedRunnable = Runnable {
        delayCount = 0
    }

    /**
     * create refresh scroller.
     */
    private val mRefreshScroller = RefreshScroller()

    /**
     * 移动距离是否已超过touchSlop
     */
    private var mIsTouchMove = false

    /**
     * 按下事件已被本控件消耗，吞掉后续事件
     */
    private var mSpringBackCanceled = false

    /**
     * 标识本次触摸是否已记录刷新中的按下位置
     */
    private var mStartSpringForBomb = false

    /**
     * 标识是否cancel过一次Event
     */
    private var mFixCancelTouchBomb = false

    /**
     * 记录上一次联动状态，用于在控件还原到初始状态时触发更新down的Y值
     */
    private var mLastLinkedState = -1

    // 下拉退出判定的按下位置
    private var mDownY = 0

    private var mNoupdateOnce = false
    private var mIsRefreshEndNotified = false
    /**
     * When false, dispatchGenericMotionEvent bypasses the wheel detector. It is set from the
     * reflective lookup in setValueFromPlume or through setExtendScrollEnabled.
     */
    private var isExtendScrollEnabled = true

    /**
     * 禁用下拉刷新标识
     */
    private var isDisableSwipeEvent = false

    /**
     * Order matters here. setIsShowText must run before inflateHeadView because inflateHeadView
     * reads mIsShowText. At that point the header is still null, so setIsShowText only updates
     * positions, and inflateHeadView applies the bottom margin itself.
     */
    init {
        mContext = context
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // For example, a scaled slop of 24 px gives 192 px.
        TOUCH_SLOP_LIMIT = touchSlop * 8

        mProgressBarSize = getResources().getDimensionPixelSize(R.dimen.hwswiperefreshlayout_progressbar_size)
        mStartUpAnimatorSet = null
        mStartBackAnimatorSet = null
        mMoveLength = 0
        isRefreshing = false
        mIsStartBackAnimating = false
        mIsStartUpAnimating = false
        mIsTouchMove = false
        refreshPending = false
        mLinkageViewInfoCallBack = null
        mHwOverSwipeRefreshListener = null
        // Enables the child helper so that touch and nested deltas can be offered to ancestor
        // nested-scroll parents.
        setNestedScrollingEnabled(true)
        resetTouchDown()
        initPositions()
        // Colours fall back to theme colours when the attributes are missing, and the three texts
        // stay null when unset.
        val safeDrawingParams = context.obtainStyledAttributes(
            attrs, SwipeRefreshR.styleable.HwSwipeRefreshLayout, defStyleAttr,
            R.style.Widget_Magic_HwSwipeRefreshLayout
        )
        mProgressBarColor = safeDrawingParams.getColor(
            SwipeRefreshR.styleable.HwSwipeRefreshLayout_hwswiprefresh_progress_bar_color,
            ContextCompat.getColor(
                getContext(),
                R.color.magic_text_primary_inverse
            )
        )
        mTextColor = safeDrawingParams.getColor(
            SwipeRefreshR.styleable.HwSwipeRefreshLayout_hwswipe_text_view_color,
            ContextCompat.getColor(
                getContext(),
                R.color.magic_color_text_secondary
            )
        )
        pullDownText = safeDrawingParams.getString(SwipeRefreshR.styleable.HwSwipeRefreshLayout_pull_down_text)

        refreshPushText = safeDrawingParams.getString(SwipeRefreshR.styleable.HwSwipeRefreshLayout_refresh_push_text)
        canRefreshText = safeDrawingParams.getString(SwipeRefreshR.styleable.HwSwipeRefreshLayout_can_refresh_text)

        // This local copy shadows the field, which is assigned through setIsShowText below. Text
        // is shown by default.
        val mIsShowText =
            safeDrawingParams.getBoolean(SwipeRefreshR.styleable.HwSwipeRefreshLayout_hwswipe_is_show_text, true)
        // The TypedArray must be recycled only after every attribute has been read.
        safeDrawingParams.recycle()

        setIsShowText(mIsShowText)
        val detector = HwGenericEventDetector(context)
        mGenericEventDetector = detector
        // The detector routes wheel events to the listener, and dispatchGenericMotionEvent
        // consumes an event when the listener returns true.
        detector.setOnScrollListener(this, createOnScrollListener())
        // The header is inflated into this layout (attachToRoot), so findViewById on the returned
        // root locates it among this view's children.
        inflateHeadView(MinePageR.layout.mine_swipe_refresh_headview_layout)
        setValueFromPlume(context)
        // Below Android S the threshold effect id replaces the slide effect id, so
        // onActionMoveTouch's fallback vibration is then skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            curPluginEffectID = MAGIC_HAPTIC_THRESHOLD
        }
    }

    /**
     * Loads the pull limit, the refresh threshold and the appear positions from dimensions.
     * setIsShowText later overwrites maxPullPosition and refreshEndPosition.
     */
    private fun initPositions() {
        maxPullPosition = getResources()
            .getDimensionPixelSize(R.dimen.hwswiperefreshlayout_progressbar_max_position).toFloat()
        refreshEndPosition = getResources()
            .getDimensionPixelSize(R.dimen.hwswiperefreshlayout_progressbar_end_position).toFloat()
        appearPosition = getResources()
            .getDimensionPixelSize(R.dimen.hwswiperefreshlayout_progressbar_appear_position).toFloat()
        textAppearPosition = getResources()
            .getDimensionPixelSize(R.dimen.hwswiperefreshlayout_text_appear_position).toFloat()
        textEndPosition = getResources()
            .getDimensionPixelSize(R.dimen.hwswiperefreshlayout_text_end_position).toFloat()
    }

    /**
     * Fades the label from textAppearPosition to textEndPosition: the ratio is (clamped - appear)
     * / (end - appear). With appear 40 and end 80, an input of 60 gives alpha 0.5, and 100 is
     * clamped to 80 and gives 1. Callers invoke it only at or above textAppearPosition, so the
     * ratio is not negative. The label shows refreshPushText during the closing animation and
     * pullDownText otherwise.
     */
    private fun setTextViewAppearLine(float: Float) {
        val distance = float.toInt()
        var clamped = float
        if (distance > textEndPosition.toInt()) clamped = textEndPosition
        val ratio = (clamped - textAppearPosition) / (textEndPosition - textAppearPosition)
        if (mIsStartBackAnimating) {
            mHeaderView?.setTextViewText(refreshPushText)
        } else {
            mHeaderView?.setTextViewText(pullDownText)
        }
        if (mIsShowText) {
            mHeaderView?.setTextViewVisibility(View.VISIBLE)
        }
        mHeaderView?.setTextViewAlpha(ratio)
    }

    /**
     * setRefreshBarAppearLine.
     */
    private fun setRefreshingBarAppearLine(float: Float) {
        // Grows the progress bar from half to full size between appearPosition and
        // refreshEndPosition: size = 0.5 + 0.5 * ratio. With appear 20 and end 100, an input of 60
        // gives ratio 0.5, scale 0.75 and a bar of 0.75 * mProgressBarSize. Inputs past the end
        // are clamped, so the scale tops out at 1. The clamp compares integer parts.
        var clamped = float
        if (clamped.toInt() > refreshEndPosition.toInt()) {
            clamped = refreshEndPosition
        }
        val param = 0.5f
        val ratio = (clamped - appearPosition) / (refreshEndPosition - appearPosition)
        val size = ratio * param + param
        mHeaderView?.setProgressBarAlpha(ratio)
        mHeaderView?.setProgressBarScaleX(size)
        mHeaderView?.setProgressBarScaleY(size)
        mHeaderView?.setProgressBarScaleSize((mProgressBarSize * size).toInt())
    }

    /**
     * 非刷新状态下设置回滚线位置
     *
     * @param position position
     */
    private fun setNoRefreshBackLine(position: Float) {
        // Header update for the animated returns, which pass offset = -scrollY. The bar is shown
        // only strictly above appearPosition, and the label from textAppearPosition upward; below
        // those points the bar is hidden and the label made invisible.
        val positionInt = position.toInt()
        if (appearPosition.toInt() < positionInt) {
            setRefreshingBarAppearLine(positionInt.toFloat())
        } else {
            hideProcessBar()
        }
        if (textAppearPosition.toInt() <= positionInt) {
            setTextViewAppearLine(positionInt.toFloat())
        } else {
            mHeaderView?.setTextViewVisibility(View.INVISIBLE)
        }
    }

    /**
     * Drives a wheel-triggered pull. startRefreshAnimation runs an OverScroller toward
     * refreshEndPosition over 250 ms, and each run step pushes currY through the same threshold
     * logic as a touch move, reposting itself until the header reaches the threshold. Then it
     * finishes like a touch release through finishTouch. mIsStartMoveAnimation counts toward
     * isBusyState, so wheel input is swallowed while this runs.
     */
    inner class RefreshScroller : Runnable {
        var mIsStartMoveAnimation = false

        /**
         * interpolator
         */
        private val mInterpolator: Interpolator = AnimationUtils.loadInterpolator(
            this@MineSwipeRefreshLayout.context,
            R.anim.hwswiperefresh_cubic_bezier_interpolator_type_20_80
        )
        private val mScroller = OverScroller(this@MineSwipeRefreshLayout.context, mInterpolator)

        /**
         * get insert
         *
         * @return ani
         */
        private fun createCubicBezierInterpolator(): Interpolator {
            return PathInterpolatorCompat.create(0.2f, 0f, 0.2f, 1f)
        }

        /**
         * calcRefreshOffset turns the scroller position into a drag amount that is at most zero,
         * and calcBackOffset gives the header offset that amount would produce, from which the
         * branch is chosen. mHeaderView.setProgressBarRollingStatus marks the bar as rolling on
         * every step.
         */
        override fun run() {
            if (mScroller.computeScrollOffset()) {
                val mCurrY = mScroller.currY
                val helper = calcRefreshOffset(mCurrY)
                val scroll = calcBackOffset(helper)
                mHeaderView?.setProgressBarRollingStatus(ROLLING_START)
                // When the threshold is reached this applies the release state, stops the scroller
                // and resolves the gesture in finishTouch, with no further repost.
                if (refreshEndPosition.toInt() <= scroll) {
                    onReachRefreshThreshold(helper, scroll)
                    stop()
                    finishTouch()
                } else if (appearPosition.toInt() < scroll) {
                    // While a refresh is running this branch neither scrolls nor reposts, so
                    // stepping ends here.
                    if (!isRefreshing) {
                        onPullInRange(helper, scroll)
                        postOnAnimation(this)
                    } else {
                        Logger.w(TAG, "GenericRefreshScroller: the state with Refreshing")
                    }
                } else {
                    onPullRecede(helper, scroll)
                    postOnAnimation(this)
                }
                // Without a new layout pass the header would not resize to the updated
                // mHeaderViewCurrentOffset.
                requestLayout()
            } else {
                stop()
            }
        }

        /**
         * Aborts any run in progress, then scrolls from 0 to refreshEndPosition over 250 ms and
         * schedules the first step on the next animation frame.
         */
        fun startRefreshAnimation() {
            if (!mScroller.isFinished) {
                mScroller.abortAnimation()
            }
            mIsStartMoveAnimation = true
            mScroller.startScroll(
                0,
                0, 0, refreshEndPosition.toInt(),
                250
            )
            postOnAnimation(this)
        }

        /**
         * Resetting delayCount makes the next wheel sequence start the 150 ms detection again.
         */
        fun stop() {
            delayCount = 0
            mIsStartMoveAnimation = false
            if (!mScroller.isFinished) {
                mScroller.abortAnimation()
            }
        }
    }

    /**
     * Notified from dispatchTouchEvent on ACTION_UP when canPullExit allows the downward travel.
     */
    interface PullDownExitListener {
        fun onPullDownExit()
    }

    /**
     * set is show text
     *
     * @param isShowText is show
     */
    fun setIsShowText(isShowText: Boolean) {
        // 是否展示文字
        mIsShowText = isShowText
        // Without text, the pull limit comes from the no-text dimension, the threshold is a fixed
        // 128 px not scaled by density, and the header has no bottom margin. Either branch
        // overwrites any value set by setOffLoadingDistance. The header is null during init, so
        // the margin then waits for inflateHeadView.
        val bottomMargin: Int
        if (!isShowText) {
            maxPullPosition = getResources()
                .getDimensionPixelSize(R.dimen.hwswiperefreshlayout_progressbar_max_position_no_text).toFloat()
            refreshEndPosition = 128f
            bottomMargin = 0
        } else {
            maxPullPosition = getResources()
                .getDimensionPixelSize(R.dimen.hwswiperefreshlayout_progressbar_max_position).toFloat()
            refreshEndPosition = getResources()
                .getDimensionPixelSize(R.dimen.hwswiperefreshlayout_progressbar_end_position).toFloat()
            bottomMargin = getResources()
                .getDimensionPixelSize(R.dimen.hwswiperefreshlayout_text_margin_bottom)
        }
        mHeaderView?.resetHeadBottomMargin(bottomMargin)
    }

    /**
     * Once set, canScrollChild checks this view instead of mChildView. childCanScroll, which
     * canPullExit uses, still checks mChildView.
     */
    fun setScrollView(scrollView: View) {
        mScrollChildView = scrollView
    }

    /**
     * 添加回调
     *
     * @param callback 回调
     */
    fun setCallback(callback: DefaultSwipeRefreshCallback) {
        // A non-null callback is also required for onMeasure and onLayout to size and place the
        // header, and for onRefreshStart to fire.
        hideProcessBar()
        mRefreshListener = callback
    }

    /**
     * set can refresh text
     *
     * @param canRefreshText can refresh text
     */
    fun setCanRefreshText(canRefreshText: String) {
        // The texts are only read when the header label is next updated, so a change shows on the
        // next pull.
        this.canRefreshText = canRefreshText
    }

    fun setPullDownText(pullDownText: String) {
        this.pullDownText = pullDownText
    }

    fun setRefreshPushText(refreshPushText: String) {
        this.refreshPushText = refreshPushText
    }

    /**
     * Resets the header offset, inflates the header, passes it the context and applies the colours
     * read from attributes. The margin matches the current mIsShowText.
     */
    private fun inflateHeadView(resId: Int) {
        mHeaderViewCurrentOffset = 0
        val inflater = getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val root = inflater.inflate(resId, this, true)
        mHeaderView = root
            .findViewById<HwRefreshHeadView>(R.id.hwswiperefreshlayout_headview)
        mHeaderView?.init(mContext)
        setProgressBarColor(mProgressBarColor)
        setTextColor(mTextColor)

        // 设置是否展示文字
        if (!mIsShowText) {
            mHeaderView?.resetHeadBottomMargin(0)
        } else {
            val bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.hwswiperefreshlayout_text_margin_bottom
            )
            mHeaderView?.resetHeadBottomMargin(bottomMargin)
        }
    }

    /**
     * set refresh progress bar color
     *
     * @param color progress bar color
     */
    fun setProgressBarColor(color: Int) {
        mHeaderView?.setProgressBarColor(color)
    }

    /**
     * set text color
     *
     * @param color text color
     */
    fun setTextColor(color: Int) {
        mHeaderView?.setTextViewColor(color)
    }

    /**
     * set Off loading distance
     *
     * @param offDistance off loading distance
     */
    fun setOffLoadingDistance(offDistance: Int) {
        // Takes a dimension resource id, not pixels. A later setIsShowText call replaces it.
        refreshEndPosition = getResources().getDimensionPixelSize(offDistance).toFloat()
    }

    /**
     * if is show text true show otherwise gone
     */
    private fun updateTextVisibility() {
        // 是否展示文字
        if (mIsShowText) {
            // 显示文字
            mHeaderView?.setTextViewVisibility(View.VISIBLE)
        } else {
            // GONE is used when text is disabled, unlike the INVISIBLE used mid-pull, so the label
            // then takes no space. Alpha is forced back to 1 in both cases.
            mHeaderView?.setTextViewVisibility(View.GONE)
        }
        mHeaderView?.setTextViewAlpha(1.0f)
    }

    /**
     * show the progress bar in full size
     */
    private fun showFullProgressBar() {
        // Full-size bar, used at the threshold and during the up animation, where the gradual
        // scaling no longer applies.
        mHeaderView?.setProgressBarVisibility(View.VISIBLE)
        mHeaderView?.setProgressBarAlpha(1.0f)
        mHeaderView?.setProgressBarScaleX(1.0f)
        mHeaderView?.setProgressBarScaleY(1.0f)
        mHeaderView?.setProgressBarScaleSize((mProgressBarSize * 1.0f).toInt())
    }

    /**
     * hide process bar
     */
    private fun hideProcessBar() {
        Logger.d(TAG, "hideProcessBar")
        mHeaderView?.setProgressBarVisibility(View.GONE)
    }

    /**
     * Only targets that implement NestedScrollingChild3 are stopped, and only their non-touch
     * (fling) scroll; finger-driven scrolling is left alone.
     */
    private fun stopNestFling(mHeaderOrFooterClicked: View?) {
        Logger.d("stopNestFling")
        if (mHeaderOrFooterClicked is NestedScrollingChild3) {
            mHeaderOrFooterClicked.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }
    }

    /**
     * The over-swipe listener hears offsets only while the linkage callback reports a linkage
     * view.
     */
    private fun notifyTopOverSwipe(offset: Int) {
        if (mLinkageViewInfoCallBack?.hasLinkageView() == true) {
            mHwOverSwipeRefreshListener?.onTopOverSwipeRefresh(offset)
        }
    }

    /**
     * True while refreshing, closing, parking or wheel-scrolling. The wheel listener swallows
     * input in that case.
     */
    private fun isBusyState(): Boolean {
        return isRefreshing || mIsStartBackAnimating ||
                mIsStartUpAnimating || mRefreshScroller.mIsStartMoveAnimation
    }

    // 加时间戳记录滚动时间
    private fun createOnScrollListener(): HwGenericEventDetector.OnScrollListener {
        // The wheel starts a refresh only from the top, on two qualifying events within 150 ms.
        // The first sets delayCount to 1 and posts a reset, and a second before that reset fires
        // starts RefreshScroller. Trace: an event at t=0 counts, and one at t=80 starts the pull;
        // if the second comes at t=200 instead, it counts as a new first event. Events while the
        // child can scroll, or with a positive factor, record their time, and a qualifying event
        // within 150 ms of that is consumed without counting.
        val onScrollListener: HwGenericEventDetector.OnScrollListener =
            object : HwGenericEventDetector.OnScrollListener {
                var lastScrollTime: Long = 0

                /**
                 * 鼠标中键滚动
                 *
                 * @param horizontalScrollFactor
                 * @param verticalScrollFactor
                 */
                override fun onScrollBy(
                    horizontalScrollFactor: Float,
                    verticalScrollFactor: Float,
                    ev: MotionEvent,
                ): Boolean {
                    var consumed = false
                    // Consuming here keeps wheel input from reaching children while any refresh
                    // animation runs.
                    if (isBusyState()) {
                        return true
                    }
                    if (!canScrollChild(-1)) {
                        // The outer check already found the child at its top, so only a
                        // non-positive vertical factor qualifies.
                        if (canScrollChild(-1) || verticalScrollFactor.compareTo(0f) <= 0) {
                            val timeNow = SystemClock.uptimeMillis()
                            // Wheel motion that continues right after other wheel activity is
                            // swallowed and extends the window instead of counting toward a
                            // refresh.
                            if (timeNow - lastScrollTime < 150) {
                                lastScrollTime = timeNow
                                consumed = true
                            } else if (delayCount == 0) {
                                delayCount++
                                postDelayed(mDelayedRunnable, 150)
                            } else {
                                removeCallbacks(mDelayedRunnable)
                                mRefreshScroller.startRefreshAnimation()
                                consumed = true
                            }
                        } else {
                            lastScrollTime = SystemClock.uptimeMillis()
                            delayCount = 0
                        }
                    } else {
                        lastScrollTime = SystemClock.uptimeMillis()
                        delayCount = 0
                    }
                    return consumed
                }
            }
        return onScrollListener
    }

    fun getIsRefreshing(): Boolean {
        return isRefreshing
    }

    /**
     * Each ACTION_DOWN clears the base layout's scroll state before the new gesture is processed.
     */
    private fun resetNestedTouch() {
        resetScrollState()
    }

    private fun relayout() {
        requestLayout()
    }

    /**
     * Only a positive scrollY, with content pushed past its end, is reset here through the base
     * layout. Pull-down offsets are negative and upOrCancelTouch handles them.
     */
    private fun resetOverScroll() {
        if (getScrollY() > 0) {
            startResetScroll()
        }
    }

    /**
     * Public way to end a refresh. The progress bar is hidden at once, and resetScrollY true
     * forces the finish path even when no refresh is marked as running.
     */
    fun notifyRefreshStatusEnd(resetScrollY: Boolean) {
        Logger.d(TAG, "notifyRefreshStatusEnd resetScrollY $resetScrollY")
        mIsRefreshEndNotified = true
        hideProcessBar()
        startFinishRefreshingAnim(resetScrollY)
    }

    /**
     * Without needReset, it does nothing unless a refresh runs and no closing animation is active.
     * With needReset during a closing animation, only the notice tip is hidden. Otherwise it
     * cancels pending up and back animations, sets STATE_FINISHING and replaces any queued
     * message. A positive scrollY resets the state directly; a zero or pulled-down scrollY posts
     * COME_BACK_MESSAGE, after 100 ms on reset and at once otherwise.
     */
    private fun startFinishRefreshingAnim(needReset: Boolean) {
        if (!needReset && (!isRefreshing || mIsStartBackAnimating)) {
            return
        }
        if (needReset && mIsStartBackAnimating) {
            hideRefreshTip()
            return
        }
        if (mHeaderView != null && !isContentMissing()) {
            mStartBackAnimatorSet?.cancel()
            val scrollY = resetScrollY(needReset)
            setPullState(STATE_FINISHING)
            if (mStartUpAnimatorSet != null) {
                Logger.w(TAG, "startFinishRefreshingAnim: mStartUpAnimatorSet != null")
                mStartUpAnimatorSet?.cancel()
            }
            handler.removeMessages(COME_BACK_MESSAGE)
            val message = Message.obtain()
            message.what = COME_BACK_MESSAGE
            if (needReset) {
                // Marks a refresh as pending until startBackAnim clears the flag. While it is set,
                // touch release parks the header at the threshold and pull-exit checks remain
                // possible.
                refreshPending = true
            }
            if (scrollY > 0) {
                resetRefreshState()
            } else {
                handler.sendMessageDelayed(message, if (needReset) 100L else 0L)
            }
        }
    }

    /**
     * Returns the current scrollY either way. With needReset it first stops any wheel scroller, so
     * the value is not changed by a further step.
     */
    private fun resetScrollY(needReset: Boolean): Int {
        if (!needReset) {
            return getScrollY()
        }
        mRefreshScroller.stop()
        val scrollY = getScrollY()
        Logger.i(TAG, "resetScrollY scrollY: $scrollY, offDistance: $refreshEndPosition")
        return scrollY
    }

    private fun hideRefreshTip() {
        val noticeView = mNoticeView
        if (noticeView != null && noticeView.visibility == View.VISIBLE) {
            noticeView.hideRefreshTip()
            Logger.i(TAG, "upOrCancelTouch hideRefreshTip")
        }
    }

    /**
     * Forwards finger motion to nested parents while a linkage view exists; -1 means none. dy is
     * positive when the finger moves up. Upward motion at rest is offered as a pre-scroll and
     * reports true if the parent used any of it. Downward motion in linkage states other than 0 is
     * sent as unconsumed scroll. A true result makes onActionMoveTouch drop the move.
     */
    private fun overScrollDispatched(dy: Int, linkedType: Int): Boolean {
        if (dy > 0 && getScrollY() == 0 && linkedType != -1) {
            mHwOverSwipeRefreshListener?.onTopOverSwipeRefresh(0)
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            if (dispatchNestedPreScroll(0, dy, IntArray(2), IntArray(2), ViewCompat.TYPE_TOUCH)) {
                return true
            }
        }
        if (dy < 0 && linkedType != 0 && linkedType != -1) {
            mHwOverSwipeRefreshListener?.onTopOverSwipeRefresh(0)
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            return dispatchNestedScroll(0, 0, 0, dy, IntArray(2), ViewCompat.TYPE_TOUCH)
        }
        return false
    }

    /**
     * The wheel detector sees generic motion first, and the base class gets the event only if the
     * detector declines it.
     */
    override fun dispatchGenericMotionEvent(ev: MotionEvent): Boolean {
        if (!isExtendScrollEnabled) {
            return super.dispatchGenericMotionEvent(ev)
        }
        return if (mGenericEventDetector?.onGenericMotionEvent(ev) == true) {
            true
        } else super.dispatchGenericMotionEvent(ev)
    }

    /**
     * A null configuration is dropped before it reaches the base class.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        newConfig ?: return
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Scales raw finger travel by the factor DragCurve reports for the current absolute scroll.
     * Callers pass half the view height as canvasHeight.
     */
    private fun calcDragDelta(distance: Int, scrollY: Int, canvasHeight: Int): Float {
        val dragDist = DragCurve(canvasHeight)
        val dragVelocity = dragDist.getVelocity(scrollY)
        return distance * dragVelocity
    }

    /**
     * Dispatch touch event.
     *
     * @param ev mark pull onDispatchTouchEvent
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When swiping is disabled, all refresh handling is skipped and the event goes straight to
        // the base dispatch.
        if (isDisableSwipeEvent) {
            return super.dispatchTouchEvent(ev)
        }
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            resetNestedTouch()
            if (mIsStartBackAnimating || isRefreshing) {
                Logger.w(TAG, "dispatchTouchEvent: mIsStartBackAnimating or mIsRefreshing")
            }
        }
        // linkType is -1 when there is no linkage view.
        val hasLinkageView = mLinkageViewInfoCallBack?.hasLinkageView() == true
        val linkType =
            if (hasLinkageView) mLinkageViewInfoCallBack?.getLinkageViewState() ?: -1 else -1
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Remembers whether the gesture began while a refresh was running or pending, so
                // the pull-exit start point is fixed only once.
                mStartSpringForBomb = refreshPending || isRefreshing
                mSpringBackCanceled = false
                mFixCancelTouchBomb = false

                //刷新步骤保存触摸位置
                mDownY = ev.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                //刷新步骤获取触摸位置
                if (!mStartSpringForBomb && (isRefreshing || refreshPending)) {
                    mStartSpringForBomb = true
                    mDownY = ev.rawY.toInt()
                }
                // A non-null result means the move was fully handled by the linkage path and must
                // not go through the base dispatch.
                val handled = handleLinkageMove(ev, hasLinkageView, linkType)
                if (handled != null) {
                    return handled
                }
            }
            MotionEvent.ACTION_UP -> {
                resetOverScroll()
                // Positive when the finger ended below where the pull-exit measurement started.
                if (canPullExit(ev.rawY.toInt() - mDownY)) {
                    mPullDownExitListener?.onPullDownExit()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                resetOverScroll()
            }
        }
        // Storing the state after each event lets handleLinkageMove detect the move into linkage
        // state 0.
        mLastLinkedState = linkType
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Applies only in linkage state 0, outside a refresh, and when onInterceptTouchEvent (with its
     * side effects on downY and mIsTouchMove) wants the event. The first such move in a gesture is
     * rewritten to ACTION_CANCEL and dispatched, so children drop their touch. Later ones skip the
     * base dispatch and go to onTouchEvent, reseeding downY on entry into state 0. Null tells the
     * caller to continue normally.
     */
    private fun handleLinkageMove(ev: MotionEvent, hasLinkageView: Boolean, linkType: Int): Boolean? {
        if (hasLinkageView && linkType == 0 && !isRefreshing && onInterceptTouchEvent(ev)) {
            // 一次事件中第一次触摸联动区域，发起cancel，后续联动事件直接交给onTouchEvent处理
            if (!mFixCancelTouchBomb) {
                ev.action = MotionEvent.ACTION_CANCEL
                mFixCancelTouchBomb = true
                return super.dispatchTouchEvent(ev)
            }

            // 找回瞬间需要刷新downY值
            if (mLastLinkedState != 0) {
                downY = ev.rawY.toInt()
                mLastLinkedState = linkType
            }

            // 只需要处理联动区域的事件
            return onTouchEvent(ev)
        }
        return null
    }

    /**
     * Runs from COME_BACK_MESSAGE. It marks the layout as refreshing and clears refreshPending
     * before anything else; in STATE_RELEASE it returns at that point. Otherwise it animates
     * scrollY to 0 with a ScrollBackInterpolator built from the distance, which also sets the
     * duration. Frames update the header through setNoRefreshBackLine, and both the end and a
     * cancel run resetRefreshState.
     */
    private fun startBackAnim() {
        val endPosition = getScrollY()
        Logger.i(TAG, "startBackAnim start scrollY: $endPosition, state: $mPullState")
        refreshPending = false
        isRefreshing = true
        if (mPullState == STATE_RELEASE) {
            return
        }
        // At zero there is nothing to close, so the closing flag stays false and touch is not
        // blocked by it. The animation still runs, so its end listener resets the state.
        if (endPosition == 0) {
            Logger.w(TAG, "startBackAnim: the endPosition is in the initial position")
            mIsStartBackAnimating = false
        } else {
            // endPosition can move
            mIsStartBackAnimating = true
            mStartBackAnimatorSet?.cancel()
        }
        val valueAnimator = ScrollBackInterpolator(
            999f, 59.99f, abs(endPosition).toFloat()
        )
        val position = 0
        // The property name resolves to View.setScrollY and getScrollY. A single target value
        // makes the animation start from the current scroll.
        val backAnim = ObjectAnimator.ofInt(this, "ScrollY", *intArrayOf(position))
        backAnim
            .setTarget(this)
        backAnim
            .setInterpolator(valueAnimator)
        backAnim.setDuration(valueAnimator.getDuration().toLong())
        val backAnimatorSet = AnimatorSet()
        backAnim.addUpdateListener { animation ->
            val offset = -(animation.animatedValue as Int)
            mHeaderViewCurrentOffset = offset
            setNoRefreshBackLine(offset.toFloat())
            notifyTopOverSwipe(offset)
            relayout()
        }
        backAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animator: Animator) {
                super.onAnimationCancel(animator)
                Logger.i(TAG, "startBackAnim onAnimationCancel scrollY: " + getScrollY())
                resetRefreshState()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                Logger.i(TAG, "startBackAnim onAnimationEnd scrollY: " + getScrollY())
                resetRefreshState()
            }
        })
        backAnimatorSet.play(backAnim)
        backAnimatorSet.start()
    }

    /**
     * NestedScrollingChild3 form, which reports consumed amounts back through the array.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray,
    ) {
        mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
            dyUnconsumed, offsetInWindow, type, consumed)
    }

    /**
     * Allows a pull-down exit only when all of these hold: the travel exceeds TOUCH_SLOP_LIMIT, a
     * listener exists, content is present, the content is at its top, and a refresh is running or
     * pending. The result is then supportPullExit. With a slop of 24, a pull of 200 px passes the
     * distance test and 150 px does not.
     */
    fun canPullExit(dy: Int): Boolean {
        if (dy <= TOUCH_SLOP_LIMIT || mPullDownExitListener == null || isContentMissing()) {
            Logger.w(TAG, "canPullExit param error dy: $dy")
            return false
        }
        if (childCanScroll(-1)) {
            Logger.w(TAG, "canPullExit child is scroll")
            return false
        }
        if (!isRefreshing && !refreshPending) {
            return false
        }
        val scrollY = getScrollY()
        val translationY = mChildView?.translationY
        val state = mPullState
        val supportExit = supportPullExit
        Logger.i(
            TAG, "canPullExit start scrollY: $scrollY" +
                    ", child.transY: $translationY, state: $state, "
                    + "supportExit: $supportExit"
        )
        return supportPullExit
    }

    /**
     * Looks up a static getBoolean(Context, View, String, boolean) by reflection and asks for the
     * "scrollToRefreshEnabled" key with a default of true. If the method is missing, or the result
     * is not a Boolean, isExtendScrollEnabled keeps its current value.
     */
    private fun setValueFromPlume(context: Context) {
        val pulled = HwReflectUtil.getMethod(
            "getBoolean",
            arrayOf<Class<*>?>(
                Context::class.java,
                View::class.java, String::class.java, Boolean::class.javaPrimitiveType
            ),
            "com.hihonor.android.widget.HwPlume"
        )
        if (pulled == null) {
            return
        }
        val result = HwReflectUtil.invokeMethod(
            null, pulled, arrayOf<Any?>(
                context, this,
                "scrollToRefreshEnabled", true
            )
        )
        if (result is Boolean) {
            setExtendScrollEnabled(result)
        }
    }

    /**
     * Parks the header at the refresh position by animating scrollY to -refreshEndPosition. Any
     * queued finish message and the notice tip are cleared first. mIsStartUpAnimating blocks touch
     * until the end listener clears it.
     */
    private fun startUpAnim() {
        Logger.i(TAG, "startUpAnim start state: $mPullState, scrollY: ${getScrollY()}")
        hideRefreshTip()
        handler.removeMessages(COME_BACK_MESSAGE)
        mIsStartUpAnimating = true
        // Animation params.
        val valueAnimator = ScrollBackInterpolator(
            250f, 30f,
            abs(getScrollY()).toFloat()
        )
        // The bar must be fully opaque from the first frame, since the pull may have left it
        // partly faded.
        mHeaderView?.setProgressBarAlpha(1.0f)
        val scrollAnim = ObjectAnimator.ofInt(
            this, "ScrollY",
            *intArrayOf(-refreshEndPosition.toInt())
        )
        scrollAnim
            .setInterpolator(valueAnimator)
        scrollAnim
            .setDuration(valueAnimator.getDuration().toLong())
        scrollAnim.addUpdateListener { animation -> applyUpAnimUpdate(animation) }
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            private var mIsCanceled = false

            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                mStartUpAnimatorSet = null
                // Pins the exact refreshing position. onRefreshStart fires only if the animation
                // was not cancelled, a listener exists and no back animation started meanwhile.
                if (!mIsCanceled) {
                    setScrollY(-refreshEndPosition.toInt())
                    if (!mIsStartBackAnimating && mRefreshListener != null) {
                        // 进度条滚动结束后，才触发刷新操作
                        setPullState(STATE_REFRESHING)
                        mRefreshListener?.onRefreshStart()
                    }
                }
                mShouldVibrate = true
                mIsStartUpAnimating = false
                Logger.i(
                    TAG,
                    "startUpAnim end state: $mPullState, scrollY: ${getScrollY()}"
                )
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                mIsCanceled = true
            }
        })
        // Animation start.
        playAnimator(scrollAnim, animatorSet)
    }

    /**
     * Per frame the header offset is -scrollY. Within one pixel of refreshEndPosition it snaps
     * exactly, and it writes scrollY while the up set is registered. For example, an animated
     * value of -99.6 truncates to 99, one pixel short, so no snap happens. Every frame shows the
     * full bar and the push text.
     */
    private fun applyUpAnimUpdate(animation: ValueAnimator) {
        val offset = -(animation.animatedValue as Int)
        var position = offset.toFloat()
        if (abs((position - refreshEndPosition).toDouble()).toInt() == 0) {
            position = refreshEndPosition
            if (mStartUpAnimatorSet != null) {
                setScrollY(-position.toInt())
            }
        }
        notifyTopOverSwipe(offset)
        mHeaderViewCurrentOffset = position.toInt()
        showFullProgressBar()
        mHeaderView?.setTextViewText(refreshPushText)
        updateTextVisibility()
        relayout()
    }

    /**
     * The parameter shadows the field. The field is assigned before start so that update frames
     * see a registered set, and the end listener clears it again.
     */
    private fun playAnimator(scrollAnim: ObjectAnimator, mStartUpAnimatorSet: AnimatorSet) {
        mStartUpAnimatorSet.play(scrollAnim)
        this.mStartUpAnimatorSet = mStartUpAnimatorSet
        mStartUpAnimatorSet.start()
    }

    private fun getPullState(): Int {
        return mPullState
    }

    private fun setPullState(state: Int) {
        mPullState = state
    }

    //重置当前状态
    private fun resetRefreshState() {
        hideProcessBar()
        isRefreshing = false
        mIsStartBackAnimating = false
        refreshPending = false
        mHeaderViewCurrentOffset = 0
        relayout()
    }

    /**
     * helper is a negative drag amount, so scrollBy pulls further down: scrollY -100 with helper
     * -12 becomes -112. The caller's offset becomes the header height.
     */
    private fun onReachRefreshThreshold(helper: Float, scroll: Int) {
        scrollBy(0, helper.toInt())
        mHeaderViewCurrentOffset = scroll
        showFullProgressBar()
        mHeaderView?.setTextViewText(canRefreshText)
        updateTextVisibility()
        setPullState(STATE_RELEASE)
    }

    /**
     * Between the appear line and the threshold the bar scales in, and the label is made invisible
     * and then faded back in once past textAppearPosition.
     */
    private fun onPullInRange(helper: Float, scroll: Int) {
        scrollBy(0, helper.toInt())
        mHeaderViewCurrentOffset = scroll
        setRefreshingBarAppearLine(scroll.toFloat())
        setPullState(STATE_PULL)
        mHeaderView?.setTextViewVisibility(View.INVISIBLE)
        if (textAppearPosition.toInt() <= scroll) {
            setTextViewAppearLine(scroll.toFloat())
        }
    }

    /**
     * Release handling for the wheel path. Unlike upOrCancelTouch, a non-refreshing state always
     * returns to 0 here, even while a refresh is pending.
     */
    private fun finishTouch() {
        mHeaderView?.setProgressBarRollingStatus(ROLLING_FINISH)
        val pState = getPullState()
        if (pState == STATE_RELEASE) {
            // needToWait on the callback decides whether a released pull turns into a refresh;
            // without a callback it never does.
            val mNeedToWait = mRefreshListener != null && mRefreshListener!!.needToWait()
            if (mNeedToWait) {
                if (mStartUpAnimatorSet != null) {
                    Logger.w(TAG, "upOrCancelTouch: mStartUpAnimatorSet != null")
                    mStartUpAnimatorSet?.cancel()
                }
                isRefreshing = true
                setPullState(STATE_REFRESH_TOUCH_HOLD)
                startUpAnim()
                mRefreshListener?.onScrollUp()
                return
            }
        }
        // In these two states the header stays parked while the refresh runs.
        if (pState != STATE_REFRESHING && pState != STATE_REFRESH_TOUCH_HOLD) {
            mStartBackAnimatorSet?.cancel()
            animateScrollTo(0)
        }
        mRefreshListener?.onScrollUp()
    }

    /**
     * A null view is ignored, so findContentView may still pick a child later.
     */
    fun setContentView(child: View?) {
        if (child != null) {
            mChildView = child
        } else {
            Logger.w(TAG, "setContentView: you add a null view")
        }
    }

    /*************动画相关********************/

    //回到指定位置动画
    private fun animateScrollTo(finalPositionY: Int) {
        val bounceInterpolator = ScrollBackInterpolator(
            250f,
            30f, abs(getScrollY()).toFloat()
        )
        setPullState(STATE_SCROLL_BACK)
        val scrollAnim = ObjectAnimator.ofInt(this, "ScrollY", *intArrayOf(finalPositionY))
        scrollAnim.setInterpolator(bounceInterpolator)
        scrollAnim.setDuration(bounceInterpolator.getDuration().toLong())
        scrollAnim.addUpdateListener { animation ->
            val offset = -(animation.animatedValue as Int)
            mHeaderViewCurrentOffset = offset
            setNoRefreshBackLine(offset.toFloat())
            notifyTopOverSwipe(offset)
            relayout()
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(scrollAnim)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                mStartBackAnimatorSet = null
            }

            override fun onAnimationCancel(animator: Animator) {
                super.onAnimationCancel(animator)
            }
        })
        mStartBackAnimatorSet = animatorSet
        animatorSet.start()
    }

    /**
     * Handle touch up or cancel.
     *
     * @param index parameter index
     */
    private fun upOrCancelTouch(index: Int) {
        // Same release logic as finishTouch, except that a pending refresh returns the header to
        // the refresh position instead of 0, so it stays visible until the refresh ends.
        if (index < 0) {
            Logger.w(TAG, "upOrCancelTouch: index Error")
            return
        }
        mHeaderView?.setProgressBarRollingStatus(ROLLING_FINISH)
        // Motion event processing.
        mIsTouchMove = false
        val state = getPullState()
        Logger.i(TAG, "upOrCancelTouch state: $state")

        // Check the state.
        if (state == STATE_RELEASE) {
            val mNeedToWait = mRefreshListener != null && mRefreshListener!!.needToWait()
            if (mNeedToWait) {
                if (mStartUpAnimatorSet != null) {
                    Logger.w(TAG, "upOrCancelTouch: mStartUpAnimatorSet != null")
                    mStartUpAnimatorSet?.cancel()
                }
                isRefreshing = true
                setPullState(STATE_REFRESH_TOUCH_HOLD)
                startUpAnim()
                mRefreshListener?.onScrollUp()
                return
            }
        }
        if (state != STATE_REFRESHING && state != STATE_REFRESH_TOUCH_HOLD) {
            mStartBackAnimatorSet?.cancel()
            if (refreshPending) {
                animateScrollTo(-refreshEndPosition.toInt())
            } else {
                animateScrollTo(0)
            }
        }
        mRefreshListener?.onScrollUp()
    }

    /**
     * Checks run in order: disabled, null, a closing animation running (reseed downY and decline),
     * linkage not in state 0, an ongoing drag, the base intercept, a disabled callback, and
     * finally this layout's own down and move tracking.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (isDisableSwipeEvent) {
            return super.onInterceptTouchEvent(ev)
        }
        if (ev == null) {
            Logger.w(TAG, "onInterceptTouchEvent: the input event is null")
            return false
        }
        if (mIsStartBackAnimating) {
            downY = ev.rawY.toInt()
            Logger.w(TAG, "onInterceptTouchEvent backAnim running not intercept")
            return false
        }
        if (shouldSkipIntercept(ev)) {
            Logger.d(TAG, "onInterceptTouchEvent step 2")
            return false
        }
        Logger.d(TAG, "onInterceptTouchEvent step 3")
        if (ev.actionMasked == MotionEvent.ACTION_MOVE && mIsTouchMove) {
            return true
        }
        if (super.onInterceptTouchEvent(ev)) {
            return true
        }
        if (mRefreshListener?.isEnabled() == false) {
            return super.onInterceptTouchEvent(ev)
        }
        return if (!handleInterceptEvent(ev)) super.onInterceptTouchEvent(ev) else true
    }

    /**
     * 联动视图未处于回缩状态时不拦截事件
     */
    private fun shouldSkipIntercept(ev: MotionEvent): Boolean {
        // Down events are never skipped, so gesture state is always initialised even while linked.
        if (mLinkageViewInfoCallBack?.hasLinkageView() == true && ev.actionMasked != MotionEvent.ACTION_DOWN
            && ev.actionMasked != MotionEvent.ACTION_POINTER_DOWN
        ) {
            if (mLinkageViewInfoCallBack?.getLinkageViewState() != 0) {
                return true
            }
        }
        return false
    }

    private fun handleInterceptEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
                saveTouchDown(ev)
            }
            // An UP after a recognised drag is intercepted so children do not treat it as a click.
            MotionEvent.ACTION_UP -> if (mIsTouchMove) {
                return true
            }
            MotionEvent.ACTION_MOVE -> if (onInterceptTouchMove(ev)) {
                return true
            }
            MotionEvent.ACTION_POINTER_DOWN -> saveTouchDown(ev)
            // Clearing downY and downX makes the next move reseed them, so a lifted pointer does
            // not cause a jump.
            MotionEvent.ACTION_POINTER_UP -> resetTouchDown()
            else -> {}
        }
        return false
    }

    /**
     * Intercepts only downward moves larger than touchSlop while the content is at its top. With
     * slop 24, downY 500 and y 530, dy 30 is intercepted and downY becomes 530. During a refresh
     * it intercepts only if the header sits exactly at -refreshEndPosition. Any other move clears
     * mIsTouchMove.
     */
    private fun onInterceptTouchMove(ev: MotionEvent): Boolean {
        val y = ev.rawY.toInt()
        if (downY == 0) {
            downY = y
        }
        val dy = y - downY
        if (abs(dy.toDouble()) > touchSlop && dy > touchSlop && !canScrollChild(-1) && !mIsStartBackAnimating) {
            Logger.i(TAG, "onInterceptTouchMove: isRefresh: $isRefreshing, scrollY: ${getScrollY()}")
            downY = y
            if (!isRefreshing) {
                mIsTouchMove = true
                return true
            }
            if (getScrollY() == -refreshEndPosition.toInt()) {
                mIsTouchMove = true
                return true
            }
            return false
        }
        mIsTouchMove = false
        return false
    }

    /**
     * Touch screen processing.
     *
     * @param ev Motion Event
     * @return boolean
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val index: Int
        if (isDisableSwipeEvent) {
            return super.onTouchEvent(ev)
        }
        // Set after this layout claimed an ACTION_DOWN, so the rest of that gesture is swallowed.
        // dispatchTouchEvent clears it on the next down.
        if (mSpringBackCanceled) {
            return true
        }
        if (ev == null) {
            Logger.w(TAG, "onTouchEvent(): MotionEvent can not be null!")
            return false
        }
        if (mHeaderView == null || isContentMissing()) {
            Logger.w(TAG, "onTouchEvent view is null mChildView = " + mChildView
                    + ", mHeaderView = " + mHeaderView)
            return super.onTouchEvent(ev)
        }
        // Declines touch while the header is parking or closing, so the animation cannot be
        // disturbed.
        if (mIsStartUpAnimating) {
            return false
        }
        if (mIsStartBackAnimating) {
            Logger.w(TAG, "onTouchEvent backAnim running scrollY: " + getScrollY())
            return false
        }
        if (mRefreshListener?.isEnabled() == false) {
            Logger.w(TAG, "onTouchEvent: don't isEnabled")
            return super.onTouchEvent(ev)
        }
        // Only a negative index is rejected downstream.
        index = ev.actionIndex
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
                saveTouchDown(ev)
                setPullState(STATE_PULL)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                saveTouchDown(ev)
                setPullState(STATE_PULL)
            }
            MotionEvent.ACTION_POINTER_UP -> resetTouchDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> upOrCancelTouch(index)
            MotionEvent.ACTION_MOVE -> if (onActionMoveTouch(index, ev)) {
                return true
            }
            else -> {}
        }
        Logger.w(TAG, "onTouchEvent event.actionMasked : " + ev.actionMasked)
        // Claiming the down makes the rest of the gesture come here, and mSpringBackCanceled then
        // swallows it.
        return if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            mSpringBackCanceled = true
            true
        } else {
            super.onTouchEvent(ev)
        }
    }

    /**
     * x is view-local while y is raw screen position. downY is shared with the intercept and
     * nested-scroll code.
     */
    private fun saveTouchDown(ev: MotionEvent) {
        downX = ev.x.toInt()
        downY = ev.rawY.toInt()
    }

    /**
     * Derives the header offset as offset = -(scrollY + drag), where drag is at most zero when
     * pulling down. From scrollY -50 with drag -8 the offset is 58. With appear 20 and threshold
     * 100 px, 110 reaches the threshold, 58 is in range and 10 recedes. Moves that linkage
     * dispatch consumes, or that arrive during an ongoing refresh, are dropped.
     */
    private fun onActionMoveTouch(index: Int, ev: MotionEvent): Boolean {
        if (index < 0) {
            return false
        }
        val y = ev.rawY.toInt()
        val x = ev.x.toInt()
        // Both coordinates zero means the reference was cleared, so this move becomes the new
        // start.
        if (downY == 0 && downX == 0) {
            downY = y
            downX = x
        }
        // Vibration re-arms once the header is back under the threshold, so each crossing vibrates
        // once.
        if (refreshEndPosition.toInt() > abs(getScrollY().toDouble())) {
            mShouldVibrate = true
        }
        val moveY = -calcMoveDelta(y, downY)
        // calcDragOffset also moves downY to y, so the next move measures only new travel.
        val originalDragPercent = calcDragOffset(y)
        val offset = calcPullOffset(originalDragPercent)
        //触发联动
        notifyTopOverSwipe(offset)
        val linkageViewState = linkedState
        val isDispatch = overScrollDispatched(moveY, linkageViewState)
        if (isDispatch || isRefreshing && mPullState != STATE_RELEASE) {
            Logger.w(TAG, "onActionMoveTouch isRefresh touched not deal")
            return true
        }
        // While a refresh is pending and pull-exit is supported, moves within the refresh height
        // are ignored, so the exit gesture does not reshape the header.
        if (abs(getScrollY().toDouble()) <= refreshEndPosition.toInt() && refreshPending && supportPullExit) {
            Logger.w(TAG, "onActionMoveTouch isAnim delay touched not deal")
            return true
        }
        mHeaderView?.setProgressBarRollingStatus(ROLLING_START)
        if (refreshEndPosition.toInt() <= offset) {
            if (isHapticFeedbackEnabled && mShouldVibrate) {
                // If the preferred effect fails and differs from the threshold effect, the
                // threshold effect is tried instead.
                if (!HwVibrateUtil.vibrator(curPluginEffectID) && MAGIC_HAPTIC_THRESHOLD != curPluginEffectID) {
                    HwVibrateUtil.vibrator(MAGIC_HAPTIC_THRESHOLD)
                }
                mShouldVibrate = false
            }
            onReachRefreshThreshold(originalDragPercent, offset)
        } else if (appearPosition.toInt() < offset) {
            // 刷新中不做滑动处理
            if (!isRefreshing) {
                onPullInRange(originalDragPercent, offset)
            } else {
                mShouldVibrate = false
                Logger.w(TAG, "onActionMoveTouch: the state with Refreshing")
            }
        } else {
            onPullRecede(originalDragPercent, offset)
        }
        requestLayout()
        return true
    }

    /**
     * If applying the drag would reach or pass zero, it snaps exactly to 0 with offset 0;
     * otherwise it scrolls by the drag. From scrollY -5 with helper 8 the sum is 3, so it scrolls
     * by 5 to 0.
     */
    private fun onPullRecede(helper: Float, scroll: Int) {
        var offset = scroll
        val delta = getScrollY()
        if (delta + helper.toInt() >= 0) {
            scrollBy(0, -getScrollY())
            offset = 0
        } else {
            scrollBy(0, helper.toInt())
        }
        mHeaderViewCurrentOffset = offset
        hideProcessBar()
        mHeaderView?.setTextViewVisibility(View.INVISIBLE)
        setPullState(STATE_PULL)
    }

    /**
     * mNoupdateOnce is cleared on its first use. Both branches pass the same arguments to the base
     * scrollTo.
     */
    override fun scrollTo(x: Int, y: Int) {
        if (mNoupdateOnce) {
            mNoupdateOnce = false
            super.scrollTo(x, y)
        } else {
            super.scrollTo(x, y)
        }
    }

    /**
     * Places the header so its bottom edge sits at mRefreshTopDistance and its top edge lies the
     * current offset plus paddingTop above that, so the negative scroll brings it into view. It
     * needs content, a header and a callback; otherwise the header keeps the position the base
     * layout gave it.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val layoutWidth = getMeasuredWidth()
        findContentView()
        if (!isContentMissing() && mHeaderView != null && mRefreshListener != null) {
            val paddingLeft = getPaddingLeft()
            val paddingTop = getPaddingTop()
            val topDistance = mRefreshTopDistance
            mHeaderView?.layout(
                paddingLeft, topDistance - paddingTop - mHeaderViewCurrentOffset,
                layoutWidth + paddingLeft, topDistance
            )
            return
        }
        Logger.w(TAG, "onLayout view is null mChildView = $mChildView, mHeaderView = $mHeaderView")
    }

    /**
     * Header height is the offset minus vertical padding, clamped at 0. An offset of 120 with no
     * padding measures it 120 px tall at full content width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        findContentView()
        if (!isContentMissing() && mHeaderView != null && mRefreshListener != null) {
            val width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
            var height = mHeaderViewCurrentOffset - getPaddingTop() - getPaddingBottom()
            if (height < 0) {
                height = 0
            }
            mHeaderView?.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            return
        }
        Logger.w(TAG, "onMeasure view is null!")
    }

    // 查找可滚动的内容视图
    private fun findContentView() {
        if (mChildView != null) {
            return
        }
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt != null && childAt != mHeaderView &&
                (childAt is AbsListView || childAt is ScrollView || childAt is RecyclerView)
            ) {
                mChildView = childAt
                break
            }
        }
    }

    /**
     * Older two-argument form; the extra consumed array is created here and then discarded.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        doNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, IntArray(2))
    }

    /**
     * Positive dy means the child scrolls its content forward. First, a positive scrollY is
     * unwound by negative dy: scrollY 30 with dy -50 consumes -30. During parking it claims all
     * dy. Positive dy hides a visible header first: scrollY -60 with dy 20 goes to -40 and reports
     * 40. Otherwise the parent is offered dy, and if it takes any, all of dy is claimed and downY
     * shifts by dy.
     */
    private fun doNestedPreScroll(target: View, dy: Int, consumed: IntArray, type: Int) {
        Logger.d("doNestedPreScroll dy $dy type $type")
        if (dy < 0 && getScrollY() > 0) {
            var consumedY = dy
            if (getScrollY() + dy <= 0) {
                consumedY = -getScrollY()
            }
            scrollBy(0, consumedY)
            consumed[1] += consumedY
        }
        if (consumed[1] == dy) {
            return
        }
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type)

        val headerOffset = mHeaderViewCurrentOffset
        val pullDown = (dy > 0)
        if (mLinkageViewInfoCallBack?.hasLinkageView() == true) {
            val linkType = mLinkageViewInfoCallBack?.getLinkageViewState()
            // Linkage state 2 with forward scrolling stops the child's fling.
            if (linkType == 2 && dy > 0) {
                stopNestFling(target)
            }
        }
        if (mIsStartUpAnimating) {
            consumed[0] = 0
            consumed[1] += dy
            return
        }

        if (pullDown) {
            val leftConsumed = IntArray(2)
            val parentOffsetInWindow = IntArray(2)
            if (headerOffset > 0 && getScrollY() < 0) {
                val alreadyScroll = -getScrollY()
                if (getScrollY() + dy >= 0) {
                    scrollBy(0, -getScrollY())
                    notifyTopOverSwipe(0)
                } else {
                    scrollBy(0, dy)
                    notifyTopOverSwipe(alreadyScroll - dy)
                }
                consumed[0] = 0
                consumed[1] += dy
                return
            }
            if (dispatchNestedPreScroll(0, dy, leftConsumed,
                    parentOffsetInWindow, type)) {
                if (!mIsStartBackAnimating) {
                    downY = downY - dy
                }
                consumed[0] = 0
                consumed[1] += dy
            }
        }
        Logger.d("doNestedPreScroll consumed ${consumed[1]}")
    }

    /**
     * Handles the child's leftover scroll. Negative leftovers in linkage states other than 0 and
     * -1 go to the parent. In state 0 or without linkage they pull the header down, but only up to
     * the height it already had: offset 100, scrollY -60 and leftover -50 scroll by -40 to -100.
     * Positive leftovers are damped through the base layout while touching, and end a fling
     * otherwise.
     */
    private fun doNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray,
    ) {
        Logger.d("doNestedScroll dyUnconsumed $dyUnconsumed type $type")
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type)
        val pullUp = dyUnconsumed < 0
        val headerOffset = mHeaderViewCurrentOffset
        val mLinkType: Int
        if (mLinkageViewInfoCallBack?.hasLinkageView() == true) {
            mLinkType = mLinkageViewInfoCallBack?.getLinkageViewState() ?: -1
            // In state 0 with the header closed, the child's fling is stopped.
            if (mLinkType == 0 && headerOffset == 0) {
                stopNestFling(target)
            }
        } else {
            mLinkType = -1
        }
        if (pullUp && mLinkType != 0 && !mIsStartBackAnimating
            && mLinkType != -1
        ) {
            val parentOffsetInWindow = IntArray(2)
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                parentOffsetInWindow, type, consumed)
            if (!mIsStartBackAnimating) {
                downY = downY - consumed[1]
            }
            return
        }

        if (pullUp && (mLinkType == 0 || mLinkType == -1)) {
            val scrollY = getScrollY()
            val offset = -scrollY
            notifyTopOverSwipe(offset)
            // The header already has its full height, so the child's fling is stopped.
            if (offset == headerOffset) {
                stopNestFling(target)
            }
            // 之前有下拉的偏移量
            if (offset < headerOffset) {
                if (abs((scrollY + dyUnconsumed).toDouble()).toInt() >= headerOffset) {
                    scrollBy(0, -(headerOffset + scrollY))
                } else {
                    scrollBy(0, dyUnconsumed)
                }
                consumed[1] += dyUnconsumed
            }
        }
        if (dyUnconsumed > 0) {
            if (type == ViewCompat.TYPE_TOUCH) {
                dampingTouch(dyUnconsumed, true)
                consumed[1] += dyUnconsumed
            } else {
                releaseFling()
            }
        }
    }

    // nested scrolling begin.
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        mChildHelper.setNestedScrollingEnabled(enabled)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return mChildHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        mChildHelper.stopNestedScroll(type)
        // The external listener hears about every stop, including stops this layout starts itself.
        mNestedScrollListener?.stopNestedScroll()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return mChildHelper.isNestedScrollingEnabled
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
            dyUnconsumed, offsetInWindow, type)
    }

    override fun dispatchNestedPreScroll(
        dx: Int, dy: Int, consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return mChildHelper.hasNestedScrollingParent(type)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        doNestedPreScroll(target, dy, consumed, type)
    }

    /**
     * Only vertical nested scrolls are accepted.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        mParentHelper.onNestedScrollAccepted(child, target, axes, type)
        // Accepting also starts this layout's own nested scroll upward, so pre-scroll and scroll
        // deltas can be passed on to ancestors.
        startNestedScroll(axes, type)
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray,
    ) {
        doNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type,
            consumed)
    }

    /**
     * Stops the upward nested scroll before the parent helper forgets the target.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        stopNestedScroll(type)
        mParentHelper.onStopNestedScroll(target, type)
    }

    // nested scrolling end.
    private fun isContentMissing(): Boolean {
        return if (mChildView == null) {
            true
        } else false
    }

    /**
     * On the first move past touchSlop, the slop is subtracted so the drag starts from zero
     * instead of jumping: with slop 24, a delta of 40 becomes 16. Once mIsTouchMove is set, deltas
     * pass through unchanged.
     */
    private fun calcMoveDelta(y: Int, downY: Int): Int {
        var delta = y - downY
        if (!mIsTouchMove) {
            val absMove = abs(delta.toDouble())
            // 如果移动距离大于touchSlop，即认为移动了
            if (absMove > touchSlop) {
                mIsTouchMove = true
                delta = if (delta > 0) {
                    delta - touchSlop
                } else {
                    delta + touchSlop
                }
            }
        }
        return delta
    }

    /**
     * Scales the downward travel through calcDragDelta using half the view height and the current
     * absolute scroll. It also stops the parent from intercepting and moves downY to y.
     */
    private fun calcTouchDragDistance(y: Int): Float {
        val moveDis = -calcMoveDelta(y, downY)
        mConsumed[0] = 0
        mConsumed[1] = 0
        val distance = -moveDis
        parent?.requestDisallowInterceptTouchEvent(true)
        val scrollY = getScrollY()
        val halfHeight = (getHeight() * 0.5f).toInt()
        val result = calcDragDelta(distance, abs(scrollY.toDouble()).toInt(), halfHeight)
        downY = y
        return result
    }

    /**
     * Caps the scaled drag at maxPullPosition and negates it: a drag of 30 with a limit of 200
     * gives -30, and 250 gives -200.
     */
    private fun calcDragOffset(y: Int): Float {
        val dragDistance = calcTouchDragDistance(y)
        return 0 - if (maxPullPosition > dragDistance) dragDistance else maxPullPosition
    }

    /**
     * -1 whenever no linkage view is reported.
     */
    private val linkedState: Int
        get() = if (mLinkageViewInfoCallBack?.hasLinkageView() == true
        ) mLinkageViewInfoCallBack?.getLinkageViewState() ?: -1 else -1

    private fun resetTouchDown() {
        downY = 0
        downX = 0
    }

    /**
     * Same scaling as the touch path, but applied to a distance that is given directly.
     */
    private fun calcGenericDragDistance(distance: Int): Float {
        val scrollY = getScrollY()
        val halfHeight = (getHeight() * 0.5f).toInt()
        return calcDragDelta(distance, abs(scrollY.toDouble()).toInt(), halfHeight)
    }

    /**
     * Prefers the view set through setScrollView and falls back to mChildView. The result is false
     * when neither exists.
     */
    private fun canScrollChild(direction: Int): Boolean {
        return if (mScrollChildView == null) {
            mChildView?.canScrollVertically(direction) == true
        } else {
            mScrollChildView?.canScrollVertically(direction) == true
        }
    }

    private fun childCanScroll(direction: Int): Boolean {
        var result = false
        if (mChildView != null && mChildView!!.canScrollVertically(direction)) {
            result = true
        }
        return result
    }

    /**
     * y is the scroller's absolute position, not a per-frame delta. It is scaled, capped at
     * maxPullPosition and negated, but only while the header is shorter than refreshEndPosition;
     * after that it returns 0.
     */
    private fun calcRefreshOffset(y: Int): Float {
        val dragPx = calcGenericDragDistance(y)
        val maxOffset = if (maxPullPosition > dragPx) dragPx else maxPullPosition
        val dragRegionReachTopSum = -getScrollY()
        return if (refreshEndPosition > dragRegionReachTopSum) -maxOffset else 0f
    }

    /**
     * Same formula as calcPullOffset: scrollY -50 with drag -8 gives 58.
     */
    private fun calcBackOffset(originalDragPercent: Float): Int {
        return (-getScrollY() - originalDragPercent).toInt()
    }

    private fun calcPullOffset(originalDragPercent: Float): Int {
        return -(getScrollY() + originalDragPercent).toInt()
    }

    fun getLinkageViewInfoCallBack(): HwLinkageViewInfoCallBack? {
        return mLinkageViewInfoCallBack
    }

    fun setLinkageViewInfoCallBack(linkageViewInfoCallBack: HwLinkageViewInfoCallBack) {
        mLinkageViewInfoCallBack = linkageViewInfoCallBack
    }

    fun getOverSwipeRefreshListener(): HwOverSwipeRefreshListener? {
        return mHwOverSwipeRefreshListener
    }

    fun setOverSwipeRefreshListener(overSwipeRefreshListener: HwOverSwipeRefreshListener) {
        mHwOverSwipeRefreshListener = overSwipeRefreshListener
    }

    fun setExtendScrollEnabled(enabled: Boolean) {
        isExtendScrollEnabled = enabled
    }

    fun setNoticeView(noticeView: MineRefreshNoticeView) {
        mNoticeView = noticeView
    }

    fun setPullDownExitListener(exitListener: PullDownExitListener) {
        mPullDownExitListener = exitListener
    }

    fun setNestedScrollListener(listener: NestedScrollListener) {
        mNestedScrollListener = listener
    }

    /**
     * Bottom edge of the header in onLayout.
     */
    fun setRefreshLayoutTopDistance(distance: Int) {
        mRefreshTopDistance = distance
    }

    /**
     * canPullExit returns this value once its other conditions hold, and onActionMoveTouch uses it
     * to freeze moves while a refresh is pending.
     */
    fun setSupportPullExit(support: Boolean) {
        supportPullExit = support
    }

    /**
     * When true, the touch overrides defer entirely to the base layout.
     */
    fun setSwipeRefreshLayoutDisabled(disabled: Boolean) {
        isDisableSwipeEvent = disabled
    }

    companion object {
        private const val TAG = "MineSwipeRefreshLayout"
        private const val COME_BACK_MESSAGE = 110
        private const val MAGIC_HAPTIC_THRESHOLD = "haptic.common.threshold"
        /**
         * Rolling status values passed to the header's progress bar at the start and end of a
         * pull.
         */
        private const val ROLLING_START = 1
        private const val ROLLING_FINISH = 1000

        // 下拉状态
        private const val STATE_PULL = 1111
        private const val STATE_SCROLL_BACK = 2222
        private const val STATE_REFRESH_TOUCH_HOLD = 3333
        private const val STATE_REFRESHING = 4444
        private const val STATE_FINISHING = 5555
        private const val STATE_RELEASE = 6666
    }
}
