/*
 * Wraps a scene card and turns its raw touch stream into tap, long-press and embedded JS-click
 * callbacks. dispatchTouchEvent records the down point, schedules LongPressChecker for 450 ms
 * later and cancels it once movement passes the touch slop. On up, with no long press and no
 * movement, onClickConfirmed fires onTap and blocks taps for 800 ms through ResetRunnable. After a
 * long press, onInterceptTouchEvent takes the rest of the gesture from the children. onMeasure and
 * onLayout compare measured and laid-out heights to update StatusParams2.isBottomCardVisible.
 */
package com.hihonor.intelligent.feature.scene2.presentation.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.core.view.children
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import unnamed.HiBoardSceneLogger
import unnamed.StatusParams2
import unnamed.ViewParams
import unnamed.withNonNull

/**
 * 场景卡片容器，负责分发长按、点击等状态回调
 */
class CardContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // 按压触发checker
    private var longPressChecker: LongPressChecker? = null
    /**
     * Created on the first confirmed tap and reused afterwards; its only job is to clear
     * clickBlocked.
     */
    private var resetRunnable: ResetRunnable? = null

    /**
     * Set once the finger moves past the touch slop or the gesture is cancelled, and cleared on
     * the next down; it suppresses both the pending long press and the tap.
     */
    var hasPerformedMoveEvent = false

    /**
     * Set by LongPressChecker before onLongPress runs and cleared on the next down; while true,
     * children lose the gesture and up produces no tap.
     */
    var hasPerformedLongPress = false

    // 点击后短时间内屏蔽重复点击
    private var clickBlocked = false

    private var downX = 0f
    private var downY = 0f

    /**
     * Height from the last onMeasure spec; onLayout resets both heights to 0, so the comparison
     * only runs when a measure preceded the layout.
     */
    var measureHeight = 0
    var layoutHeight = 0

    var callback: Callback2? = null

    init {
        outlineProvider = RoundOutlineProvider()
        clipToOutline = true
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        //查找内部webview容器
        if (child is CardItemView) {
            if (child.jsCard) {
                // Only direct children are searched, and first throws NoSuchElementException when
                // none is a HonorBoardJsViewHolder.
                var jsCardView = child.children.first {
                    it is HonorBoardJsViewHolder
                } as? HonorBoardJsViewHolder
                jsCardView?.setJsClickNotice(object : HonorBoardJsViewHolder.ClickNotice {
                    override fun onNoticeClick(switchCardC: String?, qeVer: String) {
                        callback?.onJsClick()
                    }
                })
                Logger.i(
                    "CardContainer",
                    "QeClick " + "******scene container addView jsCardView:$jsCardView******"
                )
            }
        }
    }

    fun onClickConfirmed() {
        clickBlocked = true
        if (resetRunnable == null) {
            resetRunnable = ResetRunnable()
        }
        // Taps within the next 800 ms are dropped because dispatchTouchEvent checks clickBlocked
        // before calling here.
        postDelayed(resetRunnable, 800)
        // The tap is reported only while attached with window focus; a SecurityException from the
        // callback is logged instead of propagating.
        if (parent != null && hasWindowFocus()) {
            try {
                callback?.onTap()
            } catch (e: SecurityException) {
                Logger.e("CardContainer", e)
            }
        }
    }

    /**
     * 开始长按检测
     */
    fun postLongPressCheck() {
        //开始长按任务
        if (longPressChecker == null) {
            longPressChecker = LongPressChecker()
        }
        // Runs 450 ms after the down unless cancelLongPressCheck removes it first; a removed
        // checker is discarded, so the next call creates a new one.
        postDelayed(longPressChecker, 450)
    }

    /**
     * 取消按压
     */
    fun cancelLongPressCheck() {
        if (longPressChecker != null) {
            removeCallbacks(longPressChecker)
            longPressChecker = null
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (hasPerformedLongPress) {
            HiBoardSceneLogger.debugData("CardContainer dispatchTouchEvent onInterceptTouchEvent long press")
            // Routes the remaining events of a long-pressed gesture to this container instead of
            // its children.
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        HiBoardSceneLogger.debugSize("onLayout top=$top bottom=$bottom")
        layoutHeight = bottom - top
        // Example: a 1200 px measure spec laid out at 1000 px sets isBottomCardVisible to true;
        // equal heights set it to false, and a zero on either side leaves it unchanged.
        if (measureHeight != 0 && layoutHeight != 0) {
            //只有测量高度与布局高度不同才设置为true
            StatusParams2.isBottomCardVisible = measureHeight != layoutHeight
        }
        measureHeight = 0
        layoutHeight = 0
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        HiBoardSceneLogger.debugSize("onMeasure mode=$mode size=$height")
        measureHeight = height
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        HiBoardSceneLogger.debugSize("onSizeChanged h=$h  oldh=$oldh")
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        HiBoardSceneLogger.debugState("CardContainer dispatchTouchEvent:" + ev.actionMasked)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                hasPerformedMoveEvent = false
                // Clears long-press state left by the previous gesture before a new check is
                // scheduled.
                cancelLongPress()
                cancelLongPressCheck()
                hasPerformedLongPress = false
                postLongPressCheck()
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = abs(ev.rawX - downX)
                val moveY = abs(ev.rawY - downY)
                // Distance is taken from the down point in raw screen coordinates, each axis
                // checked separately.
                if ((moveX > ViewParams.getInstance().touchSlop || moveY > ViewParams.getInstance().touchSlop)) {
                    hasPerformedMoveEvent = true
                    cancelLongPressCheck()
                }
            }

            MotionEvent.ACTION_UP -> {
                requestDisallowInterceptTouchEvent(false)
                HiBoardSceneLogger.debugData("CardContainer CardContainer:$hasPerformedLongPress")
                // A gesture that already produced a long press ends here without a tap.
                if (!hasPerformedLongPress) {
                    cancelLongPress()
                    cancelLongPressCheck()
                    if (!clickBlocked && !hasPerformedMoveEvent) {
                        onClickConfirmed()
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                requestDisallowInterceptTouchEvent(false)
                hasPerformedMoveEvent = true
                cancelLongPressCheck()
            }
        }
        val isDownEvent = ev.actionMasked == MotionEvent.ACTION_DOWN
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        // Claiming the down makes this container receive the following move and up events even if
        // no child consumes them.
        return if (isDownEvent) {
            true
        } else {
            dispatchTouchEvent
        }
    }

    internal inner class ResetRunnable : Runnable {
        override fun run() {
            clickBlocked = false
        }
    }

    internal inner class LongPressChecker : Runnable {
        override fun run() {
            val parent = parent
            HiBoardSceneLogger.debugAnimation("CheckForLongPress parent: " + (parent != null) + " hasWindowFocus=" + hasWindowFocus() + " hasPerformedLongPress=" + hasPerformedLongPress + " hasPerformedMoveEvent=" + hasPerformedMoveEvent)
            // The flags are re-checked when the delay expires, since the gesture may have moved or
            // been cancelled in the meantime.
            if (parent != null && hasWindowFocus() && !hasPerformedLongPress && !hasPerformedMoveEvent) {
                var performed = true
                // Stops ancestors from intercepting the rest of the gesture; up and cancel release
                // this again.
                requestDisallowInterceptTouchEvent(true)
                try {
                    hasPerformedLongPress = true
                    callback?.onLongPress()
                } catch (e: SecurityException) {
                    Logger.e("CardContainer", e)
                    performed = false
                }
                if (performed) {
                    // Pressed state is cleared only when onLongPress returned normally;
                    // hasPerformedLongPress stays true either way.
                    isPressed = false
                }
            }
        }
    }

    /**
     * CardContainer各种状态回调
     */
    interface Callback2 {

        fun onTap()

        fun onLongPress()

        fun onJsClick()

    }


    internal class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            withNonNull(view, outline) { v, o ->
                {
                    o.setRoundRect(
                        0, 0, v.width, v.height,
                        ViewParams.getInstance().cornerRadiusLarge.toFloat()
                    )
                }
            }
        }
    }

    companion object

}
