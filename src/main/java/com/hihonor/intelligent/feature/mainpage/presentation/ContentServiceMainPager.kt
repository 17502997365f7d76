package com.hihonor.intelligent.feature.mainpage.presentation

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.base.IHiBoardStatusController
import com.hihonor.intelligent.contract.card.IPermanentFloorManager
import com.hihonor.intelligent.contract.informationflow.IContentServiceManager
import com.hihonor.intelligent.contract.informationflow.IContentServiceManagerCallback
import com.hihonor.intelligent.contract.person.ISwitchesManager
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.LogUtils
import com.huawei.intelligent.component.contentservice.api.GetUserInfoType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.AccountInfoStore
import unnamed.AccountManager
import unnamed.AppContext
import unnamed.ContentSlideState
import unnamed.DeviceFeature
import unnamed.FlagStore
import unnamed.LayoutConfig
import unnamed.OaIdProvider
import unnamed.StatusBarUtils
import unnamed.ThirdAccountHelper
import unnamed.ThirdAccountInfo
import unnamed.ThirdAccountObserver
import unnamed.UserIdInfo
import java.util.LinkedHashMap
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.max
import kotlin.math.min

/*
 * 适配资讯的MainPager
 * */
open class ContentServiceMainPager : SpringBackLayout, NestedScrollingParent2,
    IHiBoardStatusController, DIAwareEx {
    companion object {

        /**
         * touchMode value set in onInterceptTouchEvent for a gesture that began outside the
         * content view and passed the touch slop without counting as horizontal; the other values
         * are 0 (untouched), 1 (began on the content view) and 2 (horizontal).
         */
        const val TOUCH_MODE_3 = 3

        /**
         * Share of the scroll distance that scrollTo applies as translationY to mRecyclerView
         * during vertical gestures; a horizontal gesture (touchMode 2) uses the full distance.
         */
        const val FACTOR = 0.7f

        const val PARAMS_3 = -200

        /**
         * Divisor applied to the tracker velocities in dispatchTouchEvent, so an upward flick of
         * 6000 px/s becomes velocityY 200, which is exactly the PARAMS_2 threshold used by
         * needOpen.
         */
        const val PARAMS_1 = 30
        const val PARAMS_2 = 200
        /**
         * Animation lengths in milliseconds: scrollOpen and scrollClose use DURATION when the
         * shown state changes (opening from closed, closing from shown) and DURATION_1 when
         * snapping back to the current state.
         */
        const val DURATION = 350
        const val DURATION_1 = 300
        /**
         * Units for computeCurrentVelocity, giving velocities in pixels per second.
         */
        const val VELOCITY_UNITS = 1000

        /**when slide to content  will scale down recyclerview*/
        const val FACTOR_1 = 0.9f

        /**the min height for recyclerView to slide */
        const val EXPOSURE_HEIGHT = 100f

        /**
         * Alpha on the 0 to 255 scale for the black background shared by mantleView and the status
         * bar mantle.
         */
        const val ALPHA = 77
        /**
         * In scrollTo the scale is factor / FACTOR_2 + FACTOR_1, so a factor from 0 to 1 gives a
         * scale from 0.9 to 1.0.
         */
        const val FACTOR_2 = 10
        /**
         * Divisors in needOpen: a vertical drag opens past a quarter of the travel, a horizontal
         * one past a fifth of the width.
         */
        const val FACTOR_4 = 4
        const val FACTOR_5 = 5

        /**bottom padding of mRecyclerView once the content view is added*/
        const val PADDING_BOTTOM = 16f
        /**
         * Share of the travel in needOpen that an already shown content view must still cover on
         * release to stay open.
         */
        const val FACTOR_3 = 0.8f
        /**
         * Message code on scrollHandler that also clears ignoreReset; it is sent DELAY_MILLIS
         * after nestedScrollY starts a tracked scroll.
         */
        const val MESSAGE_WHAT = 2
        const val DELAY_MILLIS = 1000L
        /**
         * Angle in radians compared with atan(ySub / xSub) in onInterceptTouchEvent; a smaller
         * angle makes the gesture horizontal.
         */
        const val PARAMS_4 = 0.5235988f
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    /**
     * All constructors end here; fields that need a Context or ViewConfiguration are filled before
     * any touch, layout or callback can reach them.
     */
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context, attr, defStyleAttr
    ) {
        mScroller = Scroller(context)
        mantleView = View(context)
        // 縦スライドアニメーションの変数、設計値
        mOpenScroller = Scroller(context, PathInterpolatorCompat.create(0.2f, 0f, 0.2f, 1f))
        parentHelper = NestedScrollingParentHelper(this)
        // Converted once to pixels; exposureHeight feeds flingMaxHeight, setMinHeight and
        // delayContentLayout.
        exposureHeight = DensityUtils.dp2px(EXPOSURE_HEIGHT.toFloat())
        // Callback registered with the manager in initAndAddContentView and removed in
        // removeContentView; only account lookups and the open and close requests do work here.
        contentServiceManagerCallback = object : IContentServiceManagerCallback {

            // Builds the account data the content service asks for: a fixed logged-out record when
            // accounts are disabled, otherwise the record produced by ThirdAccountHelper from the
            // live account value and the cached OAID.
            override fun getUserIdInfo(getUserInfoType: String): UserIdInfo {
                val tokenExpired = getUserInfoType == GetUserInfoType.TOKEN_INVALID.name
                LogUtils.d("getUserIdInfo tokenExpired: $tokenExpired")
                val thirdAccountInfo: ThirdAccountInfo? =
                    ThirdAccountHelper.accountInfoLiveData().value
                // isLogin 2 with empty ids marks a logged-out user; the OAID is still passed and
                // may be null if getOaId has not finished.
                val userIdInfo: UserIdInfo = if (!AccountManager.isAccountEnabled) {
                    UserIdInfo(
                        isLogin = 2,
                        gmsId = "",
                        accessToken = "",
                        oaID = mOaId
                    )
                } else {
                    // A refresh is only requested here; the returned info is built from the
                    // account value read above.
                    if (tokenExpired) {
                        ThirdAccountHelper.refreshToken()
                    }
                    LogUtils.d(
                        "getUserIdInfo thirdAccountInfo: %s, oaId: %s",
                        thirdAccountInfo, mOaId
                    )
                    ThirdAccountHelper.buildUserIdInfo(thirdAccountInfo, mOaId.orEmpty())
                }
                return userIdInfo
            }

            override fun updateNewsSwitch(state: Boolean) {}

            override fun onLoadSuccess() {}
            override fun onLoadFailed(errorType: Int) {}

            override fun userDisagree() {}

            override fun layoutScrollToOpen() {
                // The flag is set before showContentView, so it is already in place when
                // scrollOpen starts the animation.
                ContentSlideState.openedByLayout = true
                showContentView()
            }

            override fun clickToTop() {
                hideContentView()
            }

            override fun clickToHome() {}

            override fun newsDetailActivityEvent(data: String?) {}

            override fun setPersonalizedNewsSwitchOpen(agree: Boolean) {}

        }
        // Added to the lifecycle only while a content view is attached, so the manager is resumed
        // and paused only in that time.
        lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                LogUtils.d("ContentServiceMainPager--->onResume")
                contentServiceManager?.resume()
            }

            override fun onPause(owner: LifecycleOwner) {
                LogUtils.d("ContentServiceMainPager--->onPause")
                contentServiceManager?.pause()
            }
        }
        // Maximum fling velocity caps computeCurrentVelocity on release; touch slop gates gesture
        // classification in onInterceptTouchEvent.
        val viewConfiguration = ViewConfiguration.get(context)
        mMaximumVelocity = viewConfiguration.scaledMaximumFlingVelocity
        scaledTouchSlop = viewConfiguration.scaledTouchSlop
    }

    /**
     * Sibling at index 0 of the parent, taken in onAttachedToWindow; scrollTo fades it with the
     * open progress and clips it to the band above this pager's clip bounds.
     */
    private var statusBarMantleView: View? = null

    /**the first child, must be a RecyclerView*/
    private var mRecyclerView: MainRecyclerView2? = null
    /**
     * Created lazily on the main looper, and stays null if AppContext has no main looper. Every
     * message, whatever its code, moves the pager's leftover scrollY back into mRecyclerView,
     * bounded by how far the list can still scroll down: with scrollY 120 and distanceToBottom 80
     * the list scrolls 80 and the pager drops to 40.
     */
    private var scrollHandler: Handler? = null
        get() {
            if (field == null) {
                val mainLooper = AppContext.get().mainLooper
                if (mainLooper != null) {
                    field = Handler(mainLooper) { msg ->
                        if (msg.what == MESSAGE_WHAT) {
                            ignoreReset = false
                        }
                        // give the remaining offset back to mRecyclerView
                        val newScrollY = min(scrollY, mRecyclerView?.distanceToBottom() ?: 0)
                        if (newScrollY > 0) {
                            mRecyclerView?.scrollBy(0, newScrollY)
                            scrollBy(0, -newScrollY)
                        }
                        true
                    }
                }
            }
            return field
        }
    /**
     * Set on ACTION_DOWN in dispatchTouchEvent (0 or 1) and raised in onInterceptTouchEvent (2 or
     * 3); scrollTo, onTouchEvent and the nested scroll callbacks branch on it.
     */
    private var touchMode = 0
    /**
     * Snapshots taken from mRecyclerView when nestedScrollY is called with scrollType -1, then
     * used up by later positive calls of nestedScrollY.
     */
    private var distanceToTop = 0
    private var distanceToBottom = 0

    /**
     * The parent's first child becomes the status bar mantle: it gets the status bar height and
     * the translucent black background, and starts invisible until scrollTo raises its alpha. The
     * parent must be a ViewGroup.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //决定是否可以穿透状态栏，确保状态栏占位布局置于父容器第0个
        statusBarMantleView = (parent as ViewGroup).getChildAt(0)
        statusBarMantleView?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            StatusBarUtils.getStatusBarHeight()
        )
        statusBarMantleView?.background =
            ColorDrawable(Color.argb(ALPHA, 0, 0, 0))
        statusBarMantleView?.alpha = 0f
    }

    /**
     * Stops both animations and removes the content view, which also unregisters the observers and
     * releases the manager.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mScroller.abortAnimation()
        mOpenScroller.abortAnimation()
        removeContentView()
        statusBarMantleView = null
    }

    /**
     * mantleView is added after the RecyclerView so it draws over it; a content view added later
     * draws over both. A first child that is not a RecyclerView throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        LogUtils.i("onFinishInflate")
        if (getChildAt(0) is RecyclerView) {
            mRecyclerView = getChildAt(0) as MainRecyclerView2
        } else {
            throw RuntimeException("the first child-View mast be RecyclerView！")
        }
        mantleView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mantleView.background = ColorDrawable(Color.argb(ALPHA, 0, 0, 0))
        mantleView.alpha = 0f
        addView(mantleView)
    }

    /**
     * Hook for subclasses, called from touchScroll with consumed[1] reset to 0; setting
     * consumed[1] to any nonzero value makes touchScroll skip its own movement for that event.
     */
    open fun nestedScrollOver(dy: Int, consumed: IntArray) {

    }
    /**
     * Hook for subclasses, called on every ACTION_UP and ACTION_CANCEL in onTouchEvent with the
     * negated vertical velocity, or 0 when there is no tracker.
     */
    open fun nestedFlingOver(velocity: Float) {

    }

    /**
     * Decides on release whether to animate open. With start 0 and travel 2000: hidden and
     * vertical opens when scrollY + velocityY > 500 or velocityY > 200; shown stays open only when
     * scrollY + velocityY > 1600 and velocityY > -200; horizontal with width 1080 opens when
     * scrollY + velocityX > 216 or velocityX > 200.
     */
    private fun needOpen(velocityX: Float, velocityY: Float): Boolean {
        return if (contentShow) {
            scrollY - getStartScrollY() + velocityY > (innerScrollHeight - getStartScrollY()) * FACTOR_3 && velocityY > -PARAMS_2
        } else {
            if (touchMode == 2) {
                scrollY - getStartScrollY() + velocityX > width / FACTOR_5 || velocityX > PARAMS_2
            } else {
                scrollY - getStartScrollY() + velocityY > (innerScrollHeight - getStartScrollY()) / FACTOR_4 || velocityY > PARAMS_2
            }
        }
    }

    /**
     * Hook; when true and mRecyclerView has not grown, onLayout keeps the content view at its last
     * position and delayContentLayout applies the new one later.
     */
    open fun ignoreContentLayout() = false

    /**add contentView when idle*/
    private var addContentHandler: Handler? = null
        get() {
            if (field == null) {
                val mainLooper = AppContext.get().mainLooper
                if (mainLooper != null) {
                    field =
                        Handler(mainLooper) { msg ->
                            if (msg.what == 0) {
                                initAndAddContentViewAtIdle()
                            }
                            true
                        }
                }
            }
            return field
        }

    /**
     * Raw screen coordinates of ACTION_DOWN; onInterceptTouchEvent measures slop and angle from
     * them, and onTouchEvent uses startX to accept only horizontal moves toward the opening side.
     */
    private var startX = 0f
    private var startY = 0f

    /**
     * Set when a content layout or setParentMinHeight call was deferred; delayContentLayout clears
     * it and performs the deferred work.
     */
    private var isIgnoreContentLayout = false
    /**
     * Set when ignoreChangeMinHeight blocked setMinHeight, so every later onMeasure retries it.
     */
    private var isIgnoreMinHeight = false

    /**
     * Last measured size; a change triggers new clip bounds and resetContentLocation in onMeasure,
     * and resetPage zeroes both to force that on the next measure.
     */
    private var oldMeasuredHeight = 0

    private var oldMeasuredWidth = 0


    /**
     * The mantle spans twice the bottom edge so it still covers the area revealed when the pager
     * scrolls. The content view's top is lastRVHeight, directly under the list: with a list 2000
     * tall and scrollY 500, move reports 1500 as the content's visible top.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (mRecyclerView == null) return
        val measuredHeight = mRecyclerView!!.measuredHeight
        mantleView.layout(0, 0, width, bottom * 2)
        if (ignoreContentLayout() && measuredHeight <= lastRVHeight) {
            isIgnoreContentLayout = true
        } else {
            lastRVHeight = measuredHeight
            if (!fullScreen) {
                contentServiceManager?.move(innerScrollHeight - scrollY)
            }
        }
        contentView?.layout(
            0, lastRVHeight,
            width, lastRVHeight + contentView!!.measuredHeight
        )
    }

    /**
     * Top of the content view in pager coordinates, the list height used at the last applied
     * layout.
     */
    private var lastRVHeight = 0

    /**
     * Bottom padding restored on mRecyclerView when removeContentView takes the content view away;
     * initAndAddContentView replaces it with PADDING_BOTTOM while content is shown.
     */
    var rvPaddingBottom = 0

    /**
     * Measures the content view at the pager's size, refreshes the content's minimum height when
     * the list or pager height changes after the manager reports initState 2, and then repositions
     * the pager: a size change resets the clip and snaps to the open or closed position, otherwise
     * a closed pager whose list can still scroll down is forced back to 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        contentView?.measure(
            getChildMeasureSpec(widthMeasureSpec, 0, measuredWidth),
            getChildMeasureSpec(heightMeasureSpec, 0, measuredHeight)
        )
        val mRecyclerViewHeight = mRecyclerView?.measuredHeight ?: 0
        var resetScroll = false
        if ((mRecyclerViewHeight != this.mRecyclerViewHeight || oldMeasuredHeight != measuredHeight) && contentServiceManager?.initState == 2) {
            this.mRecyclerViewHeight = mRecyclerViewHeight
            setMinHeight()
            resetScroll = true
        } else if (isIgnoreMinHeight) {
            setMinHeight()
        }

        if (oldMeasuredWidth != measuredWidth || oldMeasuredHeight != measuredHeight) {
            oldMeasuredWidth = measuredWidth
            oldMeasuredHeight = measuredHeight
            // -1 marks clip bounds never set; once set, scrollTo and resetPage keep the value
            // current.
            if (clipBoundsHeight == -1) {
                clipBoundsHeight = StatusBarUtils.getStatusBarHeight()
            }
            // The pager is clipped below the status bar so scrolled content never draws under it,
            // and the bottom at twice the height covers content scrolled into view; the status bar
            // mantle is clipped to the band above.
            clipBounds = Rect(0, clipBoundsHeight, measuredWidth, measuredHeight * 2)
            statusBarMantleView?.clipBounds =
                Rect(0, 0, measuredWidth, clipBoundsHeight)
            resetContentLocation()
        } else {
            // Skipped while a nested scroll holds ignoreReset, while content is shown, during a
            // horizontal gesture or while a floor item is dragged; otherwise, if the list can
            // still scroll down, the pager is pushed back closed and the rest of onMeasure is
            // skipped.
            if (!ignoreReset && !contentShow && touchMode != 2 && !permanentFloorManager.hasItemInDragState() && mRecyclerView != null && mRecyclerView!!.canScrollVertically(
                    1
                )
            ) {
                resetContentLocation(true)
                return
            }
            // After a height change, a running open or close animation is cut off and the pager
            // jumps to its target position instead.
            if (resetScroll) {
                if (!mOpenScroller.isFinished) {
                    mOpenScroller.abortAnimation()
                    resetContentLocation()
                } else if (contentShow) {
                    resetContentLocation()
                }
            }
        }
    }

    /**
     * Hook; when true setMinHeight leaves the content's minimum height alone and marks
     * isIgnoreMinHeight for a retry.
     */
    open fun ignoreChangeMinHeight() = false

    /**whether the content view is shown*/
    private var contentShow = false

    /**added contentServiceView sign*/
    private var contentView: ContentViewContainer? = null

    /**last measured height of mRecyclerView*/
    private var mRecyclerViewHeight = 0

    /**
     * scrollY captured when a horizontal gesture starts; dispatchTouchEvent sets it to -1 on each
     * ACTION_DOWN while content is hidden, which makes getStartScrollY fall back to
     * flingMaxHeight.
     */
    private var startScrollY: Int = 0

    /**top of the clip bounds*/
    private var clipBoundsHeight = -1

    /**top fix mantle*/
    private var mantleView: View

    /**enable contentServiceFullScreen */
    private var fullScreen = false

    /**
     * True once the pager has left the bottom after being there, so toExitScreen is sent only once
     * per exit; reaching the bottom clears it.
     */
    private var exitScreen = false

    /**skip the location reset in onMeasure while a nested scroll is going on*/
    private var ignoreReset = false

    /**skip super.scrollReset()*/
    var ignoreScrollReset = false

    /**maps (scrollY, dy) to the distance that is scrolled*/
    var scrollInterceptor: ((scrollY: Int, dy: Int) -> Int)? = null

    /**whether the move event was posted during this gesture*/
    private var isSendMoved = false

    /**
     * True while the scale factor in scrollTo is below 1, that is, while the pager is at least
     * partly opened past its start position.
     */
    private var contentExpend = false


    /**scroller for the open and close animations*/
    private val mOpenScroller: Scroller
    /**
     * Public so that other code can read the current nested scroll axes.
     */
    val parentHelper: NestedScrollingParentHelper
    private var mMaximumVelocity = 0
    private var scaledTouchSlop = 0

    /**
     * Reused by touchScroll for nestedScrollOver, with consumed[1] cleared before each call.
     */
    private val consumed: IntArray = IntArray(2)

    /**minimum height left to the content view*/
    private val exposureHeight: Int

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; computeScroll clamps a fling
     * differently while a finger is down.
     */
    private var isDown = false

    /**
     * Pending arguments of addContentView; non-null means an add was requested and not yet done.
     * initAndAddContentViewAtIdle and removeContentView clear it.
     */
    private var initContentViewInfo: InitContentViewInfo? = null

    /**scroller for the parent fling*/
    private var mScroller: Scroller
    private var mLastX = 0
    private var mLastY = 0
    /**
     * Fully open scrollY, where the content view covers the pager; 0 without a content view, which
     * makes scrollTo skip all clamping and visual effects.
     */
    private val innerScrollHeight: Int
        get() {
            return if (contentView == null) {
                0
            } else mRecyclerView?.measuredHeight ?: 0
        }
    /**
     * scrollY at which exactly exposureHeight of the content shows at the bottom, since the
     * visible content height is pager height - list height + scrollY. With exposure 300, pager
     * 2400 and list 2600 this is 500; with a list of 1800 it is negative and clamped to 0.
     */
    private val flingMaxHeight: Int
        get() {
            return if (contentView == null) {
                0
            } else max(exposureHeight - measuredHeight + (mRecyclerView?.measuredHeight ?: 0),
                0)
        }
    private var mVelocityTracker: VelocityTracker? = null

    /**scrollY of the closed position, 0 while mRecyclerView can still scroll down*/
    private fun getStartScrollY(): Int {
        if (mRecyclerView != null && mRecyclerView!!.canScrollVertically(1)) {
            return 0
        }
        return if (startScrollY < 0) flingMaxHeight else startScrollY
    }

    /**
     * Compares the given point with the content view's window bounds, edges included; false when
     * there is no content view or it is not visible.
     */
    private fun isTouchContentView(x: Int, y: Int): Boolean {
        val view = contentView ?: return false
        if (view.visibility != View.VISIBLE) {
            return false
        }
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = view.measuredWidth + left
        val bottom = view.measuredHeight + top
        return y in top..bottom && x in left..right
    }

    /**fling the parent itself*/
    @Suppress("DEPRECATION")
    private fun parentFling(velocity: Float) {
        // Bounds are unlimited, so computeScroll does all the clamping of this fling.
        mScroller.fling(0, scrollY, 0, velocity.toInt(), 0, 0, Int.MIN_VALUE, Int.MAX_VALUE)
        invalidate()
    }

    /**
     * Does nothing while a content view is attached. If the list can still scroll down, only the
     * parameters are kept and onNestedScroll triggers the add when the list reaches its end;
     * otherwise the add is scheduled 1000 ms later, replacing any earlier pending request.
     */
    fun addContentView(key: String = "portrait_suggest_width", suggestWidthValue: Int = -1) {
        if (hasContentView()) {
            return
        }
        LogUtils.d("addContentView")
        initContentViewInfo = InitContentViewInfo(key, suggestWidthValue)
        if (mRecyclerView != null && mRecyclerView!!.canScrollVertically(1)) {
            // 上拉时先不加载资讯内容
        } else {
            addContentHandler?.removeMessages(0)
            addContentHandler?.sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * Same as addContentView, but the add message is sent at once and the list's scroll state is
     * not checked.
     */
    fun addContentViewImmediately(key: String = "portrait_suggest_width", suggestWidthValue: Int = -1) {
        if (hasContentView()) {
            return
        }
        initContentViewInfo = InitContentViewInfo(key, suggestWidthValue)
        addContentHandler?.removeMessages(0)
        addContentHandler?.sendEmptyMessage(0)
    }

    /**
     * Runs the pager fling first: once it heads below 0 the velocity is handed to mRecyclerView
     * and the fling ends. It is clamped to innerScrollHeight while a finger is down and to the
     * start position otherwise, and reaching 0 hands the velocity to the list once per gesture.
     * Without a fling, the open or close animation advances.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mScroller.computeScrollOffset()) {
            var newScrollY = mScroller.currY
            if (newScrollY < 0 && newScrollY < scrollY) {
                mRecyclerView?.fling(0, (-mScroller.currVelocity).toInt())
                mScroller.abortAnimation()
                return
            }
            if (isDown) {
                if (newScrollY > innerScrollHeight) {
                    newScrollY = innerScrollHeight
                }
            } else {
                if (newScrollY > scrollY && newScrollY > getStartScrollY()) {
                    newScrollY = getStartScrollY()
                }
            }
            scrollTo(0, newScrollY)
            invalidate()
            if (scrollY == 0 && !mIsSetFlying) {
                mIsSetFlying = true
                recyclerViewFling(mScroller.currVelocity.toInt())
            }
        } else {
            if (mOpenScroller.computeScrollOffset()) {
                scrollTo(0, mOpenScroller.currY)
                invalidate()
            }
        }
    }

    // 是否已把剩余速度交给mRecyclerView，以免反复设置
    private var mIsSetFlying = false

    /**
     * Posts "move_vertical" once per gesture on the first nonzero distance, lets scrollInterceptor
     * reshape the distance and leaves the damped movement to SpringBackLayout.
     */
    override fun dampingTouch(originDistance: Int) {
        var distance = originDistance
        if (originDistance != 0 && !isSendMoved) {
            LiveEventBus.get("move_event", String::class.java).post("move_vertical")
            isSendMoved = true
        }
        scrollInterceptor?.let {
            distance = it(scrollY, originDistance)
        }
        super.dampingTouch(distance)
    }

    /**
     * Applies a layout that onLayout deferred: the content view moves under the current list
     * height, and the minimum height becomes max(pager height - list height, exposureHeight), for
     * example max(2400 - 2200, 300) = 300.
     */
    fun delayContentLayout() {
        if (isIgnoreContentLayout) {
            isIgnoreContentLayout = false
            lastRVHeight =
                mRecyclerView?.measuredHeight ?: 0
            contentView?.layout(
                0, lastRVHeight,
                width, lastRVHeight + contentView!!.measuredHeight
            )
            val l = max(measuredHeight - lastRVHeight, exposureHeight)
            LogUtils.d("ContentServiceMainPager--->setParentMinHeight:$l")
            contentServiceManager?.setParentMinHeight(l)
            if (!fullScreen) {
                contentServiceManager?.move(innerScrollHeight - scrollY)
            }
        }
    }

    /**
     * Forwards the configuration to the manager without calling the superclass.
     */
    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, modified: Int) {
        LogUtils.d("dispatchConfigurationChangedEvent")
        contentServiceManager?.onConfigurationChange(newConfig)
    }

    /**
     * Watches every touch before the children see it. ACTION_DOWN classifies the touch, clears the
     * per-gesture flags and stops all scrolling; moves feed the velocity tracker; the release
     * settles the pager.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isDown = true
                isSendMoved = false
                touchMode =
                    if (isTouchContentView(ev.rawX.toInt(), ev.rawY.toInt())) 1 else 0
                if (!contentShow){
                    // While hidden, the start position comes from flingMaxHeight again unless a
                    // horizontal gesture captures a new one.
                    startScrollY = -1
                }
                mIsSetFlying = false
                ignoreScrollReset = false
                initOrResetVelocityTracker()
                resetScroller()
            }
            MotionEvent.ACTION_MOVE -> {
                initVelocityTrackerIfNotExists()
                mVelocityTracker?.addMovement(ev)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDown = false
                // Release at or below the start position: the content counts as closed and a
                // negative overscroll springs back.
                if (scrollY <= getStartScrollY()) {
                    contentShow = false
                    if (fullScreen) {
                        workSpaceManager?.closeGestureBack()
                        fullScreen = false
                    }
                    if (scrollY < 0) {
                        // overscrolled, reset
                        scrollReset()
                    }
                } else if (scrollY >= innerScrollHeight) {
                    if (scrollY > innerScrollHeight) {
                        // overscrolled, reset
                        scrollReset()
                    }
                    if (hasContentView()) {
                        contentShow = true
                    }
                } else {
                    if (permanentFloorManager.hasItemInDragState()) {
                        //正在拖动中，点击不触发滑动事件。
                        if (mRecyclerView != null && mRecyclerView!!.canScrollVertically(
                                1
                            )
                        ) {
                            mRecyclerView?.smoothScrollToBottomLow()
                        }
                    } else {
                        var velocityX = 0f
                        var velocityY = 0f
                        if (mVelocityTracker != null) {
                            //计算当前速率，必须调用，否则速率为0
                            mVelocityTracker!!.computeCurrentVelocity(
                                VELOCITY_UNITS, mMaximumVelocity.toFloat()
                            )
                            velocityX = mVelocityTracker!!.xVelocity / PARAMS_1
                            // yVelocity is negative for an upward flick, so the sign is flipped to
                            // make opening positive; -6000 px/s becomes 200.
                            velocityY = -mVelocityTracker!!.yVelocity / PARAMS_1
                            // RTL: flip the horizontal velocity
                            if (LayoutConfig.isRtl) {
                                velocityX = -velocityX
                            }
                        }
                        if (needOpen(velocityX, velocityY)) {
                            scrollOpen()
                        } else {
                            scrollClose()
                        }
                    }
                }
            }
            else -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * True only when a content view exists and is still a child of this pager.
     */
    fun hasContentView() = contentView != null && contentView?.parent == this

    /**
     * Reads the current account value and applies it through AccountManager.execute.
     */
    private fun contentServiceAccountChange() {
        val thirdAccountInfo = AccountInfoStore.flowAccountInfoLiveData.value
        AccountManager.execute { setContentServiceAccount(thirdAccountInfo) }
    }

    /**
     * Kodein containers built on first use; the delegated properties below resolve through di on
     * first access.
     */
    override val di: DI by lazy { DiProvider() }

    override val diCore: DI by lazy { DiCoreProvider() }

    override val diFloor: DI by lazy { DiFloorProvider() }

    /*内容运营SDK的依赖信息*/

    val permanentFloorManager: IPermanentFloorManager by instance()

    private val trackerManager: ITrackerManager by instance()

    val switchesManager: ISwitchesManager by instance()

    val privacyProtocol: IPrivacyProtocol by instance()

    /**
     * Resolved with instanceOrNull, so every use goes through a null check and the related calls
     * are skipped when nothing is bound.
     */
    private val workSpaceManager: IWorkSpaceManager? by instanceOrNull()

    private val contentServiceManager: IContentServiceManager? by instanceOrNull()

    /**
     * Created on first use and registered only while a content view is set up.
     */
    private val thirdAccountObserver by lazy { ThirdAccountObserver(this) }

    private val accountLoginInObserver by lazy { AccountChangeHandlerObserver() }

    private val contentServiceManagerCallback: IContentServiceManagerCallback

    private val lifecycleOwner: LifecycleOwner by instance()

    private val lifecycleObserver: DefaultLifecycleObserver

    /**
     * Written by the IO coroutine in getOaId and read on the main thread; null until that
     * coroutine has finished.
     */
    @Volatile
    private var mOaId: String? = null

    private fun getOaId() {
        // Fetches the OAID off the main thread; callers that run earlier pass null or an empty
        // string.
        GlobalScope.launch(Dispatchers.IO) { mOaId = OaIdProvider.getOaId() }
    }

    fun hideContentView() {
        if (contentShow) {
            scrollClose()
        }
    }

    fun isTouchContentView(): Boolean {
        return touchMode == 1
    }

    fun isContentExpend(): Boolean {
        return contentExpend
    }

    fun isContentShow(): Boolean {
        return contentShow
    }

    /**
     * True only while the full-screen flag is set and the pager sits exactly at the open position.
     */
    fun isFullScreen(): Boolean {
        return fullScreen && scrollY == innerScrollHeight
    }

    /**
     * Moves the pager back toward 0 for an upward list scroll and returns the part used: with
     * scrollY 50 and dy -80 it scrolls by -50 and returns -50. Positive dy, or scrollY at or below
     * 0, returns 0.
     */
    fun nestedScrollBy(dy: Int): Int {
        if (dy < 0) {
            val newScrollY = max(dy, -scrollY)
            if (newScrollY < 0) {
                scrollBy(0, newScrollY)
                return newScrollY
            }
        }
        return 0
    }

    /**
     * Lets an outer scroll drive the pager. scrollType 1 or -1 arms the delayed give-back message
     * and holds ignoreReset; -1 also snapshots the list's distances. A positive y first uses up
     * distanceToBottom, returning only the leftover at the crossing, then moves the pager once
     * distanceToTop reaches 0. A negative y with scrollY above 0 sends message 0 to return the
     * offset to the list.
     */
    fun nestedScrollY(y: Int, scrollType: Int = 0): Int {
        if (scrollType == 1) {
            scrollHandler?.removeCallbacksAndMessages(null)
            scrollHandler?.sendEmptyMessageDelayed(MESSAGE_WHAT, DELAY_MILLIS)
            ignoreReset = true
        }
        if (scrollType == -1) {
            scrollHandler?.removeCallbacksAndMessages(null)
            scrollHandler?.sendEmptyMessageDelayed(MESSAGE_WHAT, DELAY_MILLIS)
            ignoreReset = true
            distanceToBottom = mRecyclerView?.distanceToBottom() ?: 0
            distanceToTop = mRecyclerView?.distanceToTop() ?: 0
        }
        if (y > 0) {
            // A list shorter than the pager never lets the pager move here.
            if ((mRecyclerView?.height ?: 0) < this.height) {
                return 0
            }
            if (distanceToBottom >= y) {
                distanceToBottom -= y
            } else if (distanceToBottom > 0) {
                // only the rest down to the bottom is returned
                val remaining = distanceToBottom
                distanceToBottom = 0
                return remaining
            } else {
                // Example: distanceToTop -30 and y 50 make it 20, so the pager scrolls by the 30
                // past the top, limited to flingMaxHeight - scrollY.
                if (distanceToTop < 0) {
                    distanceToTop += y
                    if (distanceToTop >= 0) {
                        val newScrollY = min(flingMaxHeight - scrollY, y - distanceToTop)
                        if (newScrollY > 0) {
                            scrollBy(0, newScrollY)
                        }
                    } else {
                        val newScrollY = min(flingMaxHeight - scrollY, y)
                        if (newScrollY > 0) {
                            scrollBy(0, newScrollY)
                        }
                    }
                }
            }
        } else if (y < 0) {
            if (scrollY > 0) {
                scrollHandler?.sendEmptyMessage(0)
            }
        }
        return 0
    }

    /**
     * isLogin is 1 only when accounts are enabled and an account exists; account id and token are
     * sent only when the privacy status is agreed, else they stay empty. The OAID is empty until
     * getOaId completes.
     */
    fun setContentServiceAccount(thirdAccountInfo: ThirdAccountInfo?) {
        val userAgree = contentServiceManager?.queryPrivacyStatus()
        val oaId = mOaId ?: ""
        val isAgree = userAgree ?: false

        val isLogin = if (AccountManager.isAccountEnabled && thirdAccountInfo != null) 1 else 2
        var gmsId = ""
        var accessToken = ""
        if (thirdAccountInfo != null && isAgree) {
            gmsId = thirdAccountInfo.accountId
            accessToken = thirdAccountInfo.accountToken
        }
        val userIdInfo = UserIdInfo(isLogin, gmsId, accessToken, oaId)
        LogUtils.d("contentServiceAccountChange userAgree: $userAgree hUserIdInfo: %s", userIdInfo)
        contentServiceManager?.accountChange(userIdInfo)
        contentServiceManager?.setUserMode(0)
    }

    /**
     * dy is the finger's vertical change, positive downward. Moving up first recovers a negative
     * overscroll, then offers the distance to nestedScrollOver and otherwise damps it without
     * content or scrolls directly with content. Moving down lowers a positive scrollY toward 0,
     * and at 0 or below offers the move to nestedScrollOver before damping.
     */
    private fun touchScroll(dy: Int) {
        if (dy < 0) {
            val intercept = scrollInterceptor?.invoke(scrollY, -dy)
            val touchDistance = intercept ?: -dy
            if (scrollY < 0) {
                val newScrollY = min(touchDistance, -scrollY)
                if (newScrollY > 0) {
                    scrollBy(0, newScrollY)
                }
            } else {
                consumed[1] = 0
                nestedScrollOver(touchDistance, consumed)
                if (consumed[1] != 0) {
                    return
                }
                if (!hasContentView()) {
                    dampingTouch(touchDistance)
                } else {
                    scrollBy(0, touchDistance)
                }
            }
        } else if (dy > 0) {
            if (scrollY > 0) {
                val newScrollY = min(dy, scrollY)
                if (newScrollY > 0) {
                    scrollBy(0, -newScrollY)
                }
            } else {
                // let nestedScrollOver consume first
                consumed[1] = 0
                nestedScrollOver(-dy, consumed)
                if (consumed[1] != 0) {
                    return
                }
                dampingTouch(-dy)
            }
        }
    }

    /**
     * Once content is shown no move is intercepted. Past the slop, an angle below PARAMS_4 from
     * touchMode 0 or 1 turns horizontal and is taken over, for example xSub 40 and ySub 10 gives
     * atan(0.25) near 0.245. A zero xSub gives an infinite or NaN ratio, so that gesture is never
     * horizontal. Other gestures become mode 3, and a touch that began on the content is
     * intercepted.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.rawX
                startY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val xSub = ev.rawX - startX
                val ySub = ev.rawY - startY
                if (contentShow) {
                    return false
                }
                if (abs(xSub) > scaledTouchSlop ||
                    abs(ySub) > scaledTouchSlop
                ) {
                    if (abs(
                            atan(
                                (ySub / xSub).toDouble()
                            ).toFloat()
                        ) < PARAMS_4 && touchMode < 2
                    ) {
                        startScrollY = scrollY
                        touchMode = 2
                        return true
                    }
                    if (touchMode == 0) {
                        touchMode = TOUCH_MODE_3
                    }
                    if (touchMode == 1) {
                        return true
                    }
                    return false
                }
            }
            MotionEvent.ACTION_UP -> {
                // After leaving full screen, a release that started on the content and moved past
                // the slop is intercepted, so the child receives ACTION_CANCEL instead of the
                // release.
                if (exitScreen && touchMode == 1) {
                    val xSub = ev.rawX - startX
                    val ySub = ev.rawY - startY
                    if (abs(xSub) > scaledTouchSlop ||
                        abs(ySub) > scaledTouchSlop
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Always cancels a pending add, unregisters the observers and callback and releases the
     * manager, even when nothing was added. An attached content view is also removed after
     * resetPage, and the list's bottom padding goes back to rvPaddingBottom.
     */
    fun removeContentView() {
        LogUtils.i("removeContentView")
        addContentHandler?.removeMessages(0)

        // 移除账号监听
        AccountInfoStore.flowAccountInfoLiveData.removeObserver(thirdAccountObserver)
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).removeObserver(accountLoginInObserver)
        contentServiceManager?.removeContentServiceCallback(contentServiceManagerCallback)
        contentServiceManager?.release()
        if (contentView == null) {
            initContentViewInfo = null
            return
        }
        if (contentView?.parent == this) {
            resetPage()
            removeView(contentView)
            mRecyclerView?.setPadding(
                mRecyclerView!!.paddingLeft,
                mRecyclerView!!.paddingTop,
                mRecyclerView!!.paddingRight,
                rvPaddingBottom
            )
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
        contentView = null
        initContentViewInfo = null
    }

    /**
     * The spring-back of SpringBackLayout is skipped in full screen or while ignoreScrollReset is
     * set; both scrollers and the list are stopped on the next frame in every case.
     */
    override fun scrollReset() {
        if (!fullScreen && !ignoreScrollReset) {
            super.scrollReset()
        }
        post {
            mScroller.abortAnimation()
            mOpenScroller.abortAnimation()
            mRecyclerView?.stopScroll()
        }
    }

    /**clamps the scroll and updates the scale, alpha and clip of the pages*/
    override fun scrollTo(x: Int, y: Int) {
        // Values above the open position are clamped; negative overscroll passes through.
        // Unchanged positions return early, so the effects and manager calls below run only on
        // real moves.
        var newScrollY = y
        val innerScrollHeight = innerScrollHeight
        if (innerScrollHeight == 0) {
            super.scrollTo(x, newScrollY)
            return
        }
        if (y > innerScrollHeight) {
            newScrollY = innerScrollHeight
        }
        if (scrollY == newScrollY) {
            return
        }
        // In the last status-bar-height of travel the clip top shrinks to follow the content: with
        // a 100 px status bar and travel 2000, scrollY 1950 gives a clip top of 50.
        val fullExitScrollY = innerScrollHeight - StatusBarUtils.getStatusBarHeight()
        if (newScrollY > fullExitScrollY) {
            if (clipBoundsHeight != innerScrollHeight - newScrollY) {
                clipBoundsHeight = innerScrollHeight - newScrollY
                clipBounds = Rect(0, clipBoundsHeight, measuredWidth, height * 2)
                statusBarMantleView?.clipBounds =
                    Rect(0, 0, measuredWidth, clipBoundsHeight)
            }
        } else {
            if (clipBoundsHeight != StatusBarUtils.getStatusBarHeight()) {
                clipBoundsHeight = StatusBarUtils.getStatusBarHeight()
                clipBounds = Rect(0, clipBoundsHeight, measuredWidth, height * 2)
                statusBarMantleView?.clipBounds =
                    Rect(0, 0, measuredWidth, clipBoundsHeight)
            }
        }
        // toFullScreen is sent on every arrival at the bottom; the first arrival also opens
        // gesture back and tracks an event keyed by whether the gesture was horizontal.
        if (newScrollY == innerScrollHeight) {
            exitScreen = false
            contentServiceManager?.toFullScreen()
            if (!fullScreen) { //从未滚过底到滚至底部
                LogUtils.i("scroll in content $touchMode")
                workSpaceManager?.openGestureBack()
                fullScreen = true
                // track how the content was opened
                if (touchMode == 2) {
                    val behaviorParam = LinkedHashMap<String, String>()
                    behaviorParam["secondPage_content"] = "0"
                    trackerManager.trackEvent(
                        0,
                        "880501111",
                        behaviorParam
                    )
                } else {
                    val behaviorParam = LinkedHashMap<String, String>()
                    behaviorParam["contentFlow_source"] = "0"
                    trackerManager.trackEvent(
                        0,
                        "880501110",
                        behaviorParam
                    )
                }
            }
            FlagStore.setFlag(DisableFlagSetter)
        } else {
            if (!exitScreen) { //从前一刻到了非底部
                exitScreen = true
                contentServiceManager?.toExitScreen()
            }
        }
        // Example with start 0 and travel 2000 at scrollY 500: factor 0.75, scale 0.975,
        // translationY 350 (500 × 0.7), list alpha 0.75 and mantle alpha 0.25.
        val distance = innerScrollHeight - getStartScrollY()
        if (distance > 0) {
            var factor = (distance - (newScrollY - getStartScrollY())).toFloat() / distance
            if (factor > 1.0f) {
                factor = 1.0f
            }
            if (factor < 0) {
                factor = 0.0f
            }
            val newFactor = factor / FACTOR_2 + FACTOR_1
            mRecyclerView?.scaleX = newFactor
            mRecyclerView?.scaleY = newFactor
            val translationY = if (touchMode == 2) {
                (newScrollY - getStartScrollY()) * 1.0f
            } else {
                (newScrollY - getStartScrollY()) * FACTOR
            }
            mRecyclerView?.translationY = max(translationY, 0f)
            mRecyclerView?.alpha = factor
            mantleView.alpha = 1 - factor
            // At full mantle opacity the mantle is hidden and the wallpaper background cleared;
            // otherwise the background is restored unless the pager is overscrolled below 0.
            if (mantleView.alpha == 1f) {
                mantleView.alpha = 0f
                workSpaceManager?.clearWallPagerBackground()
            } else {
                if (scrollY >= 0) {
                    workSpaceManager?.recoverWallPagerBackground()
                }
            }
            statusBarMantleView?.alpha = 1 - factor
            contentExpend = !(factor == 1f)
        } else {
            mRecyclerView?.scaleX = 1f
            mRecyclerView?.scaleY = 1f
            mRecyclerView?.translationY = 0f
            mRecyclerView?.alpha = 1f
            mantleView.alpha = 0f
            statusBarMantleView?.alpha = 0.0f
            contentExpend = false
        }
        super.scrollTo(x, newScrollY)
        // The manager gets the content's visible top after the move, the same value onLayout
        // reports.
        contentServiceManager?.move(innerScrollHeight - newScrollY)
    }

    fun showContentView() {
        if (!contentShow) {
            scrollOpen()
        }
    }

    /**
     * The idle handler returns false so it runs once, and it reads initContentViewInfo only then,
     * so the latest parameters win and a removeContentView in between cancels the add. The info is
     * cleared after the call whether or not the add succeeded.
     */
    private fun initAndAddContentViewAtIdle() {
        addContentHandler?.removeMessages(0)
        if (initContentViewInfo == null) return
        Looper.getMainLooper().queue.addIdleHandler {
            val info = initContentViewInfo
            if (info != null) {
                LogUtils.d("initAndAddContentViewAtIdle suggestWidthKey:${info.suggestWidthKey}, suggestWidthValue${info.suggestWidthValue}")
                initAndAddContentView(info.suggestWidthKey, info.suggestWidthValue)
                initContentViewInfo = null
            }
            return@addIdleHandler false
        }
    }

    /**
     * Returns early when already attached or when manager init fails or the manager is absent. The
     * recommendation setting counts as agreed unless the switch reads "off". Inside the initView
     * callback the manager's newsTabView is wrapped and added under the list, then observers and
     * the callback are registered even if that view was null; the OAID fetch starts at once,
     * outside the callback.
     */
    private fun initAndAddContentView(suggestWidthKey: String = "portrait_suggest_width", suggestWidthValue: Int = -1) {
        if (contentView != null && contentView?.parent == this) {
            return
        }

        var isInit = contentServiceManager?.init(AppContext.get(), AppContext.get().packageName, "7.0.2.305", trackerManager.getServiceUrl()) ?: false
        LogUtils.i("contentServiceManager init: $isInit")
        if (!isInit) {
            return
        }
        LogUtils.i("contentServiceManager safeMargin: ${LayoutConfig.safeMargin}")
        contentServiceManager?.setSafeMargin(LayoutConfig.safeMargin)

        if (DeviceFeature.isSuggestWidthSupported()) {
            contentServiceManager?.setSuggestWidth(suggestWidthKey, suggestWidthValue)
        }

        val userAgree = switchesManager.switches().value?.switchState("hiboard_recommendationSwitch") != "off"
        contentServiceManager?.settingChange("interestNews", userAgree, false)
        contentServiceManager?.initView {
            val oldContentView: View? = contentServiceManager?.newsTabView
            if (oldContentView != null) {
                oldContentView.layoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        gravity = Gravity.CENTER
                    }
                contentView = ContentViewContainer(context).also {
                    it.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    it.addView(oldContentView)
                }
                addView(contentView)
                //contentView 已添加，增加mRecyclerview的PADDING_BOTTOM
                mRecyclerView?.setPadding(
                    mRecyclerView!!.paddingLeft,
                    mRecyclerView?.paddingTop!!,
                    mRecyclerView!!.paddingRight,
                    DensityUtils.dp2px(PADDING_BOTTOM)
                )
            }
            LogUtils.d("ContentServiceMainPager--->onSlideIn isFirst")
            AccountInfoStore.flowAccountInfoLiveData.observe(lifecycleOwner, thirdAccountObserver)
            LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observe(lifecycleOwner, accountLoginInObserver)
            contentServiceAccountChange()
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            contentServiceManager?.addContentServiceCallback(contentServiceManagerCallback)
            // onSlideIn is sent only if the owner is already resumed; otherwise lifecycleObserver
            // handles resume.
            if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                contentServiceManager?.onSlideIn(true)
            }
        }
        getOaId()
    }

    /**
     * Called on each ACTION_DOWN so velocity is measured per gesture only.
     */
    private fun initOrResetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        } else {
            mVelocityTracker!!.clear()
        }
    }

    private fun initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
    }

    /**hand the remaining velocity to mRecyclerView*/
    private fun recyclerViewFling(velocity: Int) {
        mRecyclerView?.fling(0, -velocity)
    }

    /**
     * reset to the open or the closed position
     */
    private fun resetContentLocation(isRotate: Boolean = false) {
        if (contentShow && !isRotate) {
            if (scrollY != innerScrollHeight) {
                LogUtils.d("resetContentLocation open")
                resetScroller()
                scrollTo(0, innerScrollHeight)
            }
        } else if (scrollY > 0 && scrollY <= flingMaxHeight) {
            LogUtils.d("resetContentLocation close")
            resetScroller()
            scrollTo(0, 0)
            contentShow = false
        }
    }

    /**reset contentPage to initLayout*/
    private fun resetPage() {
        scrollTo(0, 0)
        mRecyclerView?.scaleX = 1f
        mRecyclerView?.scaleY = 1f
        mRecyclerView?.translationY = 0f
        mRecyclerView?.alpha = 1f
        mantleView.alpha = 0f
        statusBarMantleView?.alpha = 0.0f
        contentShow = false
        fullScreen = false
        exitScreen = false
        contentExpend = false
        mRecyclerViewHeight = 0
        oldMeasuredWidth = 0
        oldMeasuredHeight = 0
        workSpaceManager?.let { if (it.isResume()) it.closeGestureBack() }
        clipBoundsHeight = StatusBarUtils.getStatusBarHeight()
        clipBounds = Rect(0, clipBoundsHeight, measuredWidth, measuredHeight * 2)
    }

    /**reset all the scroller when touch*/
    private fun resetScroller() {
        if (!mScroller.isFinished) {
            mScroller.abortAnimation()
        }
        if (!mOpenScroller.isFinished) {
            mOpenScroller.abortAnimation()
        }
        mRecyclerView?.stopScroll()
    }

    /**
     * Animates to the start position; contentShow becomes false at once, not when the animation
     * ends. The clear flag is set after the animation's duration.
     */
    private fun scrollClose() {
        LogUtils.d("scrollClose fullScreen=$fullScreen")
        val duration: Int
        if (contentShow) {
            duration = DURATION
            contentServiceManager?.cancelRefreshAnim()
        } else {
            duration = DURATION_1
        }
        mOpenScroller.startScroll(0, scrollY, 0, getStartScrollY() - scrollY, duration)
        invalidate()

        contentShow = false
        if (fullScreen) {
            workSpaceManager?.closeGestureBack()
            fullScreen = false
        }

        stopSpringBackScroller()
        post {
            mScroller.abortAnimation()
            mRecyclerView?.stopScroll()
        }
        postDelayed({ FlagStore.setFlag(ClearFlagSetter) }, duration.toLong())
    }

    /**
     * Animates to the open position and marks the content shown at once; the enable flag is set
     * immediately.
     */
    private fun scrollOpen() {
        val duration: Int = if (contentShow) DURATION_1 else DURATION
        mOpenScroller.startScroll(0, scrollY, 0, innerScrollHeight - scrollY, duration)
        invalidate()
        contentShow = true

        stopSpringBackScroller()
        post {
            mScroller.abortAnimation()
            mRecyclerView?.stopScroll()
        }
        FlagStore.setFlag(EnableFlagSetter)
    }

    /**
     * Sends max(pager height - list height, exposureHeight) as the content's minimum height, for
     * example max(2400 - 2300, 300) = 300, or defers it when ignoreContentLayout is true. A hidden
     * pager scrolled beyond flingMaxHeight is pulled back to it.
     */
    private fun setMinHeight() {
        if (!ignoreChangeMinHeight()) {
            val minHeight = max(measuredHeight - mRecyclerViewHeight, exposureHeight)
            isIgnoreMinHeight = false
            if (!ignoreContentLayout()) {
                LogUtils.d("ContentServiceMainPager--->setParentMinHeight:$minHeight")
                contentServiceManager?.setParentMinHeight(minHeight)
            } else {
                isIgnoreContentLayout = true
            }
            if (!contentShow && scrollY > flingMaxHeight) {
                scrollTo(0, flingMaxHeight)
            }
        } else {
            isIgnoreMinHeight = true
        }

    }

    private inner class InitContentViewInfo(val suggestWidthKey: String, val suggestWidthValue: Int)

    /**
     * Accepts any vertical nested scroll, from touch or fling, from the list or the content view.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    /**
     * dy already used by others is subtracted first. A downward list scroll is taken by the pager
     * until scrollY reaches 0. An upward scroll loses whatever scrollInterceptor withholds (or
     * onDispatchUpScroll in full screen); during touch a negative overscroll or a touch on the
     * content moves the pager itself, for example scrollY -40 and dy 100 move it 40 and leave 60
     * to the child.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        LogUtils.d("onNestedPreScroll : $dy , ${target.tag}")
        var isDy = dy
        isDy -= consumed[1]
        if (isDy < 0 && target === mRecyclerView) {
            val newScrollY = max(isDy, -scrollY)
            if (newScrollY < 0) {
                scrollBy(0, newScrollY)
                consumed[1] += newScrollY
            }
        } else if (isDy > 0) {
            val distance = scrollInterceptor?.invoke(scrollY, isDy) ?: isDy
            if (type == ViewCompat.TYPE_TOUCH) {
                val touchDistance = if (isFullScreen()) contentServiceManager?.onDispatchUpScroll(isDy) ?: isDy else distance
                if (scrollY < 0 && target === mRecyclerView || isTouchContentView()) {
                    consumed[1] += isDy - touchDistance
                    val newScrollY = if (scrollY < 0) {
                        min(touchDistance, -scrollY)
                    } else {
                        min(touchDistance, innerScrollHeight - scrollY)
                    }
                    if (newScrollY > 0) {
                        scrollBy(0, newScrollY)
                        consumed[1] += newScrollY
                    }
                } else {
                    consumed[1] += isDy - touchDistance
                }
            } else {
                consumed[1] += isDy - distance
            }
        }
    }

    /**
     * Receives what the child left over. From the content view, touch leftovers damp downward or
     * open the pager up to the open position. From the list, upward leftovers trigger a pending
     * content add, then damp or scroll during touch and move up to flingMaxHeight or spring back
     * during fling. Downward leftovers damp during touch or return scrollY toward 0 during fling.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        LogUtils.d("onNestedScroll : $dyUnconsumed , ${target.tag}")
        var isDy: Int = dyUnconsumed;
        if (target !== mRecyclerView) {
            if (isDy < 0) {
                if (type == ViewCompat.TYPE_TOUCH) {
                    val touchDistance = if (fullScreen) contentServiceManager?.onDispatchDownScroll(isDy) ?: isDy else isDy
                    dampingTouch(touchDistance)
                }
            } else if (isDy > 0 && type == ViewCompat.TYPE_TOUCH) {
                val newScrollY = min(isDy, innerScrollHeight - scrollY)
                if (newScrollY > 0) {
                    scrollBy(0, newScrollY)
                }
            }
        } else {
            if (isDy > 0) {
                if (initContentViewInfo != null && !hasContentView()) {
                    addContentHandler?.removeMessages(0)
                    addContentHandler?.sendEmptyMessage(0)
                }
                if (type == ViewCompat.TYPE_TOUCH) {
                    if (!hasContentView()) {
                        dampingTouch(isDy)
                    } else {
                        scrollBy(0, isDy)
                    }
                } else {
                    if (hasContentView()) {
                        val newScrollY = min(isDy, flingMaxHeight - scrollY)
                        if (newScrollY > 0) {
                            scrollBy(0, newScrollY)
                        }
                    } else {
                        startSpringBack()
                    }
                }
            } else if (isDy < 0) {
                if (type == ViewCompat.TYPE_TOUCH) {
                    dampingTouch(isDy)
                } else {
                    val newScrollY = max(isDy, -scrollY)
                    if (newScrollY < 0) {
                        scrollBy(0, newScrollY)
                    } else {
                        startSpringBack()
                    }
                }
            }
        }
    }


    /**
     * A touch scroll that began on the content ends with the manager's spring-back animator, if it
     * returns one.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        if (isTouchContentView() && type == ViewCompat.TYPE_TOUCH) {
            LogUtils.d("onStopNestedScroll : springBackFresh")
            val animator = contentServiceManager?.springBackFresh()
            animator?.start()
        }
    }

    /**
     * Moves the pager for gestures the children did not take. Horizontal mode scrolls by the
     * horizontal delta only while the finger is on the opening side of startX (right of it, or
     * left of it in RTL). Other modes pass the vertical delta to touchScroll. A stored 0
     * coordinate counts as the first move, and every event is consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        LogUtils.d("onTouchEvent : ${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastX = event.rawX.toInt()
                mLastY = event.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchMode == 2) {
                    if (mLastX == 0) {
                        mLastX = event.rawX.toInt()
                        return true
                    }
                    val dx = mLastX - event.rawX.toInt()
                    mLastX = event.rawX.toInt()
                    if (LayoutConfig.isRtl) {
                        //从右向左
                        if (startX > mLastX) {
                            scrollBy(0, dx)
                        }
                    } else {
                        //从左至向右
                        if (startX < mLastX) {
                            scrollBy(0, -dx)
                        }
                    }
                } else {
                    if (mLastY == 0) {
                        mLastY = event.rawY.toInt()
                        return true
                    }
                    val dy = event.rawY.toInt() - mLastY
                    mLastY = event.rawY.toInt()
                    touchScroll(dy)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mLastX = 0
                mLastY = 0
                var velocity = 0f
                if (mVelocityTracker != null) {
                    //计算当前速率，必须调用，否则速率为0
                    mVelocityTracker!!.computeCurrentVelocity(
                        VELOCITY_UNITS, mMaximumVelocity.toFloat()
                    )
                    // The sign is flipped so a downward flick is negative; only then, with scrollY
                    // above 0, does the pager fling toward closed.
                    velocity = -mVelocityTracker!!.yVelocity
                    if (scrollY > 0 && velocity < 0) {
                        parentFling(velocity)
                    }
                }
                nestedFlingOver(velocity)
            }
            else -> {}
        }
        return true
    }

}
