/*
 * Container built on SlideTopLayout that hosts the second floor view, a header and a bottom tab
 * bar. initViews must run first: it binds the lateinit child views, sizes the header padding,
 * subscribes to "nav_event" and schedules the first tab layout. Nested touch scrolls from inside
 * the second floor view either fill a gap above its content or pull its spring, and fling scrolls
 * spring it back. Navigation bar events and configuration changes recompute the tab height, its
 * text margins and the second floor view's bottom padding. A tap on the tab bar hides the layout
 * and later marks the closed state.
 */
package com.hihonor.intelligent.feature.secondfloor.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_second_floor.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.AppContextProvider
import com.hihonor.servicecore.utils.DeviceUtils
import unnamed.DisplayUtils
import unnamed.FoldableDeviceHelper
import unnamed.TaskRunner
import kotlin.math.max
import kotlin.math.min

@SuppressLint("NotifyDataSetChanged")
class SecondFloorParentView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
):  SlideTopLayout(context, attr, defStyleAttr){

    companion object {
        private const val TAG = "SecondFloorParentView"
    }

    /**
     * tab栏的父容器
     */
    private lateinit var mBottomTab: RelativeLayout

    /**
     * 二楼翻页指示器
     */
    private lateinit var mTextTab: HwTextView

    /**
     * 上下滑动的控件
     */
    private lateinit var mSecondFloorView: SecondFloorView

    /**
     * 表头
     */
    private lateinit var mHeader: HwTextView

    /**
     * 底部TAB的本次触摸是否已作为滑动处理
     */
    private var mTouchMoved = false

    /**
     * Stay -1 until updateScreenSize runs; they are the width and height that HwColumnSystem sizes
     * the header column against.
     */
    private var mInputWidth: Int = -1
    private var mInputHeight: Int = -1

    /**
     * Sizes are recomputed before the tab height; no bar height is passed, so the resource value
     * is used, or 0 if that is 0.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun configurationChanged(configuration: Configuration) {
        updateScreenSize()
        Logger.d(TAG, "configurationChanged")
        changeTabHeight(BarUtils.hasNavigationBar(AppContextProvider.getAppContext()))
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(TAG, "onDetachedFromWindow")
        // observeForever has no lifecycle owner, so this removal is what ends the subscription
        // made in initViews.
        LiveEventBus.get("nav_event", String::class.java).removeObserver(navigationBarObserver)
    }

    /**
     * Only upward touch scrolls are handled. If the second floor view is scrolled above its top
     * (scrollY < 0), part of dy goes to closing that gap first. Example: dy=30, scrollY=-12 gives
     * leftY=12, the view scrolls back to 0, consumed[1]=12, and the remaining 18 reaches the
     * scrolling child.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        // 只处理手指滑动滚动的逻辑
        // 如果是手指向上滑动
        if (type == ViewCompat.TYPE_TOUCH) {
            if (dy > 0) {
                // 当RecyclerView的位置有空缺时，用list的偏移来填充
                val scrollY: Int = mSecondFloorView.scrollY
                if (scrollY < 0) {
                    var leftY = dy
                    // Capping at -scrollY stops the view from being scrolled past its resting
                    // position of 0.
                    leftY = Math.min(leftY, -scrollY)
                    if (leftY > 0) {
                        mSecondFloorView.scrollBy(0, leftY)
                        consumed[1] = leftY
                    }
                }
            }
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type
        )
        // 如果是手指向下滑动，且二楼的recyclerView滑到最顶部了。
        if (dyUnconsumed < 0) {
            if (type == ViewCompat.TYPE_TOUCH) {
                mSecondFloorView.pullSpring(
                    dyUnconsumed
                )
            } else { // 惯性滑动，则回缩弹簧到正常位置
                mSecondFloorView.springBack()
            }
        }
    }

    /**
     * Sets the tab bar height and vertically centres the text, with each margin capped at dp20.
     * Example without a bar, with dp64=64, dp20=20 and text 30 high: topMargin=(64-30)/2=17,
     * bottom 17, height 64. With a 48 bar and text 24 high: height 112, top 20, bottom 68. The
     * text height is read directly, so it is 0 before mTextTab is laid out.
     */
    fun changeTabHeight(hasNaviBar: Boolean, naviBarHeight: Int = 0) {
        val params = mTextTab.layoutParams as ViewGroup.MarginLayoutParams
        val heightOfText = mTextTab.height
        Logger.d(TAG,"changeTabHeight_heightOfText $heightOfText, hasNavBar:$hasNaviBar")
        val newHeight: Int
        val heightTabText = heightOfText
        var topMargin: Int
        var bottomMargin: Int
        if (hasNaviBar) {
            var naviBarHeightResource = BarUtils.getNavigationBarHeight(AppContextProvider.getAppContext())
            Logger.d(TAG,"changeTabHeight_naviBarHeight $naviBarHeight, resourceNaviBarHeight:$naviBarHeightResource")
            // A resource height of 0 falls back to the parameter, which defaults to 0 for the
            // observer and configurationChanged calls.
            if (naviBarHeightResource == 0) {
                naviBarHeightResource = naviBarHeight
            }
            newHeight = dp64 + naviBarHeightResource
            topMargin = dp20
            bottomMargin  = dp20 + naviBarHeightResource
            val defaultTopMargin = (dp64 - heightTabText) / 2
            if (defaultTopMargin < dp20){
                topMargin = defaultTopMargin
                bottomMargin  = defaultTopMargin + naviBarHeightResource
            }
        } else {
            newHeight = dp64
            topMargin = (newHeight - heightTabText)/2
            if (topMargin >= dp20) topMargin = dp20
            bottomMargin = topMargin
        }
        val bottomParams = mBottomTab.layoutParams as ViewGroup.MarginLayoutParams
        // Layout params are reassigned only when the height actually changes, avoiding a redundant
        // layout request.
        if (bottomParams.height != newHeight) {
            bottomParams.height = newHeight
            mBottomTab.layoutParams = bottomParams
        }
        // These read the same params object as above, so the existing side margins are kept and
        // only top and bottom change.
        val leftMargin = (mTextTab.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val rightMargin = (mTextTab.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        mTextTab.layoutParams = params
        Logger.i(TAG,"changeTabHeight_newHeight: ${bottomParams.height} heightTabText: ${heightTabText}" +
                " TopMargin: $topMargin BottomMargin: $bottomMargin")
        //根据底部导航栏高度设置padding，避免内容被底部导航栏遮挡
        mSecondFloorView.setPadding(0, 0, 0, newHeight)
    }

    /**
     * 表头留白适配
     */
    fun initColumnSystem() {
        // Padding on each side is half the screen width minus the suggested column width. Example:
        // screen 1080, suggestion 1000 gives 40 on each side. mHeader must already be bound.
        val density = Resources.getSystem().displayMetrics.density
        val screenWidth = DisplayUtils.getScreenWidth()

        // 根据屏幕大小进行分档累计大小， 得到分档后的宽度 (包含中间左右间距)
        val textDisplayColumnWidth =
            HwColumnSystem(AppContextProvider.getContext(), "c4m24g24-c6m16g16-c8m16g16", mInputWidth, mInputHeight,
                density).suggestWidth

        // 两边的留白
        val textPadding = (screenWidth - textDisplayColumnWidth)/2

        mHeader.setPadding(textPadding,mHeader.paddingTop,textPadding,mHeader.paddingBottom)
        Logger.i(TAG,"initColumnSF_up inputWidth:$mInputWidth textDisplayColumnWidth:$textDisplayColumnWidth " +
                "textPadding:$textPadding Density:$density ScreenWidth: $screenWidth")
    }

    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("ClickableViewAccessibility")
    fun initViews() {
        // The lateinit views are assigned here; any method that touches them before this call
        // throws.
        mSecondFloorView = findViewById(R.id.layout_second_floor)
        mBottomTab = findViewById(R.id.relative_for_click)
        mTextTab = findViewById(R.id.text_for_tab)
        mHeader = findViewById(R.id.tv_upstairs)
        updateScreenSize()
        LiveEventBus.get("nav_event", String::class.java)
            .observeForever(navigationBarObserver)
        // Posted so the first tab layout runs after mTextTab is measured and its height is real.
        mTextTab.post {
            Logger.d(TAG, "onFinishInflate mTextTab post")
            changeTabHeight(BarUtils.hasNavigationBar(AppContextProvider.getAppContext()))
        }

        // 下边的tab部分，点击事件要接收到，要不然会穿透到下一层的控件
        mBottomTab.setOnTouchListener { _: View?, event: MotionEvent ->
            val action = event.action
            // DOWN clears the moved flag. MOVE with one finger passes rawY to handleActionMove and
            // marks the touch moved if it took it. An UP with no move counts as a tap: it hides,
            // then after durationCLose runs ClosedStateNotifier on TaskRunner.
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchMoved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    Logger.d(TAG, "mBottomTab ACTION_MOVE")
                    if (!multiFinger) {
                        Logger.d(TAG, "mBottomTab multiFinger=false")
                        if (handleActionMove(event.rawY)) {
                            mTouchMoved = true
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (!mTouchMoved) {
                        Logger.d(TAG, "onFinishInflate ACTION_UP pointerIndex=${event.actionIndex}")
                        hide()
                        postDelayed({ TaskRunner.runTask(ClosedStateNotifier) }, durationCLose)
                    }
                }
            }
            // Returning true for DOWN is what keeps the MOVE and UP events of the same gesture
            // coming to this listener.
            true
        }
    }


    @RequiresApi(Build.VERSION_CODES.N)
    fun updateScreenSize() {
        // On the tablet or open-fold path, the width comes from DisplayUtils for the current fold
        // state. Elsewhere the short side is the width and the long side the height, so rotating
        // does not swap them.
        if (DeviceUtils.isOpenTahitiOrPad()) {
            val isCurrOpen = FoldableDeviceHelper.isOpen()
            mInputWidth = DisplayUtils.getDisplayWidth(AppContextProvider.getContext(), isCurrOpen)
            mInputHeight = Resources.getSystem().displayMetrics.heightPixels
            Logger.i(TAG,"inflate_isTablet()/isTahitiAndOpenState")
        } else {
            mInputWidth = min(DensityUtils.dp2px(context.resources.configuration.screenWidthDp), DensityUtils.dp2px(context.resources.configuration.screenHeightDp))
            mInputHeight = max(DensityUtils.dp2px(context.resources.configuration.screenWidthDp), DensityUtils.dp2px(context.resources.configuration.screenHeightDp))
            Logger.i(TAG,"inflate_NOT Tablet/ NOT TahitiAndOpenState")
        }
        // Header padding depends on the sizes just computed, so it is refreshed on every call.
        initColumnSystem()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every touch that reaches this view, so none passes to what lies beneath.
        return true
    }

    /**
     * Resolved on first use and truncated to whole pixels; dp64 below works the same way.
     */
    private val dp20Lazy: Lazy<Int> = lazy {
        context.resources.getDimension(com.hihonor.hiboard.R.dimen.ui_20_dip).toInt()
    }

    private val dp20 by dp20Lazy

    private val dp64Lazy: Lazy<Int> = lazy {
        context.resources.getDimension(com.hihonor.hiboard.R.dimen.ui_64_dip).toInt()
    }

    private val dp64 by dp64Lazy

    /**
     * Lazy, so one instance is created and the same object is both registered and removed. Strings
     * other than the two shown are ignored.
     */
    private val navigationBarObserverLazy: Lazy<Observer<String>> = lazy {
        Observer { s: String ->
            if ("nav_show" == s) {
                Logger.d(TAG, "Observer hasNavigationBar: true")
                changeTabHeight(true)
            } else if ("nav_hide" == s) {
                Logger.d(TAG, "Observer hasNavigationBar: false")
                changeTabHeight(false)
            }
        }
    }

    private val navigationBarObserver by navigationBarObserverLazy
}
