/*
 * Runs a collapsible header above a NestedSpringBackLayout, with the header's scroll driving a
 * search image's fade and slide. Child 0 is the header and child 1 the spring-back layout; this
 * view scrolls itself between 0 and scrollRange (the header height). onNestedPreScroll moves this
 * view first, and onNestedScroll hands whatever the list leaves over to the spring-back layout as
 * damped drag or a fling. Each scroll step sets the search image's alpha and translation from
 * scrollY / scrollRange, and snaps it to fixed positions at either end. When a nested scroll
 * stops, message 1 goes to nestedHandler, and stepScroll moves 2 px per step toward the nearer
 * end, re-sending message 1 each time.
 */
package com.hihonor.intelligent.widget.nestedscroll

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.isRTL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AndroidUtil2
import unnamed.AppContext

class NestedScrollingParentImpl : LinearLayout, NestedScrollingParent3 {

    /**
     * Upper bound for scrollY, clamped in scrollTo and used as the divisor for search image
     * progress. The starting value 1 tells onSizeChanged that the header height has not been read
     * yet.
     */
    private var scrollRange: Int = 1
    /**
     * Resting x of the search image when the header is fully hidden; the fully shown state puts it
     * 48 dp further along (or back, in RTL).
     */
    private var searchImageX = 0F
    private var contentView: View? = null
    private var springBackLayout: NestedSpringBackLayout? = null
    private var searchImage: RelativeLayout? = null
    /**
     * Only the first consumeScrollDelta call moves the view; nothing in this class sets it back to
     * true.
     */
    private var firstScroll = true
    private var dirty = false
    /**
     * Receives true whenever a pre-scroll moves the header and false once the header is fully
     * hidden.
     */
    var onShowSearchLooper: ((Boolean) -> Unit)? = null

    /**
     * Gates both damped drag and fling forwarding to the spring-back layout.
     */
    var reboundEnable = true

    /**
     * Receives message 1 from onStopNestedScroll and from every stepScroll step that is still
     * between the ends; pause() removes pending ones.
     */
    var nestedHandler: Handler? = null
        set(value) {
            field = value
            Logger.v("NestedScrollingParentImpl", "nestedHandler = $value, field = $field")
        }

    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {

    }

    fun setSearchIm(searchIm: RelativeLayout?) {
        searchImage = searchIm
        Logger.v("NestedScrollingParentImpl", "setSearchIm = $searchIm, searchImage = $searchImage")
    }

    @SuppressLint("WrongViewCast")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Children are taken by index, so the layout must put the header first and the spring-back
        // layout second.
        contentView = getChildAt(0)
        // A null child gives null, but a non-null child of another type throws ClassCastException
        // here.
        springBackLayout = getChildAt(1) as NestedSpringBackLayout?
        Logger.v("NestedScrollingParentImpl", "onAttachedToWindow,contentView=$contentView, springBackLayout=$springBackLayout")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        Logger.v("NestedScrollingParentImpl", "onFinishInflate")
    }

    fun clearDirty() {
        dirty = false
    }

    /** Drops the settle steps still queued on [nestedHandler] while the page is paused. */
    fun pause() {
        nestedHandler?.removeMessages(1)
    }

    /** Goes on settling: the handler's message 1 comes back here, one [stepScroll] a message. */
    fun resume() = stepScroll()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Logger.v("NestedScrollingParentImpl", "onMeasure")
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs only while scrollRange is still 1. For example, a 120 px header sets scrollRange to
        // 120 and scrolls this view to 120, so the header starts hidden.
        if (contentView != null && scrollRange == 1) {
            scrollRange = contentView!!.measuredHeight
            if (scrollRange != 0) {
                scrollBy(0, scrollRange)
                onShowSearchLooper?.invoke(false)
            }
        }
        // Stretch the spring-back layout to this view's height once layout settles
        CoroutineScope(Dispatchers.Main).launch {
            getSpringBackLayout(this@NestedScrollingParentImpl)?.let {
                val lp = it.layoutParams
                lp.height = this@NestedScrollingParentImpl.measuredHeight
                it.layoutParams = lp
            }
        }
        if (searchImage != null) {
            // At the top with a real range, the image sits 48 dp away from its hidden-state x.
            // Subtracting that offset (adding it in RTL) stores the hidden-state value. For
            // example, with x = 900 and 48 dp = 144 px, searchImageX becomes 756.
            searchImageX = if (scrollY <= 0 && scrollRange > 0) {
                searchImage?.x!! - (if (isRTL()) -DensityUtils.dp2px(48F) else DensityUtils.dp2px(48F))
            } else {
                searchImage?.x!!
            }
        }
        Logger.e("NestedScrollingParentImpl", "onSizeChanged, params:w=$w,h=$h,oldw=$oldw,oldh=$oldh,measuredHeight=$measuredHeight")
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        Logger.e("NestedScrollingParentImpl", "nestScroll: type = $type ,$dxConsumed, $dyConsumed, $dxUnconsumed, $dyUnconsumed")
        // Touch drags stretch the spring-back layout by the leftover dy. A non-touch (fling)
        // leftover starts its fling, which the layout runs only once per gesture.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (dyUnconsumed != 0 && reboundEnable) {
                springBackLayout?.scrollWithDamping(dyUnconsumed)
            }
        } else {
            if (dyUnconsumed != 0 && reboundEnable) {
                springBackLayout?.startFling()
            }
        }

    }

    /**
     * The older overload only logs; the overload with the consumed array above does the work.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        Logger.v("NestedScrollingParentImpl", "onNestedScroll, type=$type")
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        var pass = false
        if (springBackLayout != null) {
            pass =
                dy > 0 && (scrollY < scrollRange && springBackLayout!!.scrollY >= 0)//往上的时候 检查原生list是否还可以滑动
            // While the spring-back layout is pulled down, an upward move first takes back that
            // stretch and consumes the whole dy.
            if (dy > 0 && springBackLayout!!.scrollY < 0) {
                springBackLayout!!.scrollBy(0, dy)
                consumed[1] = dy
            }
            // Likewise, a downward move first takes back an upward stretch.
            if (dy < 0 && springBackLayout!!.scrollY > 0) {
                springBackLayout!!.scrollBy(0, dy)
                consumed[1] = dy
            }

        }
        //  pass和 nody>0&&scrollY<scrollRange 是 scroll到conver之前时都为true
        pass = if (springBackLayout == null) {
            dy > 0 && scrollY < scrollRange
        } else {
            pass
        }
        // 下往时 外部可以滑动
        val pass2 = dy < 0 && scrollY > 0 && consumed[1] == 0

        // 下往时 原生recyclertview 已经滑动到顶部
        val pass3 = dy < 0 && scrollY == 0
        if (pass || pass2) {
            onShowSearchLooper?.invoke(true)
            // Type 1 is a non-touch (fling) scroll; at scrollY 0 the delta is swallowed, so
            // neither this view nor the list moves.
            if (scrollY == 0 && type == 1) {
                consumed[1] = dy
            } else {
                // Progress is scrollY / scrollRange. For example, at 60 of 120 the alpha is 0.5
                // and the image shifts by 0.5 × 48 dp × 0.75 = 18 dp.
                searchImage?.alpha = (scrollY.toFloat() / scrollRange)
                if (isRTL()) {
                    searchImage?.translationX =
                        -(1 - (scrollY.toFloat() / scrollRange)) * DensityUtils.dp2px(48F) * 0.75f
                } else {
                    searchImage?.translationX =
                        (1 - (scrollY.toFloat() / scrollRange)) * DensityUtils.dp2px(48F) * 0.75f
                }
                scrollBy(0, dy)
                consumed[1] = dy
            }
        } else {
            // The list is at its top and this view is already at 0, so the delta goes through
            // consumeScrollDelta.
            if (pass3) {
                consumeScrollDelta(dy, consumed)
            }
            // At either end the image is snapped to an absolute x instead of keeping the
            // progress-based translation.
            if (scrollY <= 0) {
                searchImage?.alpha = 0F
                searchImage?.x = (if (isRTL()) -DensityUtils.dp2px(48F) else DensityUtils.dp2px(48F)) + searchImageX
            }
            if (scrollY >= scrollRange) {
                searchImage?.alpha = 1F
                searchImage?.x = searchImageX
                onShowSearchLooper?.invoke(false)
            }
        }

        Logger.v("NestedScrollingParentImpl", 
            "nestScroll: dx=$dx, dy=$dy, scrollY=$scrollY"
        )
    }

    /**
     * On the first call it sets the image from progress, scrolls, consumes dy and reports true. On
     * later calls it only snaps the image at the ends and leaves dy unconsumed.
     */
    fun consumeScrollDelta(dy: Int, consumed: IntArray) {
        if (firstScroll) {
            firstScroll = false
            searchImage?.alpha = (scrollY.toFloat() / scrollRange)
            if (isRTL()) {
                searchImage?.translationX =
                    -(1 - (scrollY.toFloat() / scrollRange)) * DensityUtils.dp2px(48F) * 0.75f
            } else {
                searchImage?.translationX =
                    (1 - (scrollY.toFloat() / scrollRange)) * DensityUtils.dp2px(48F) * 0.75f
            }
            scrollBy(0, dy)
            consumed[1] = dy
            onShowSearchLooper?.invoke(true)
        } else {
            if (scrollY <= 0) {
                searchImage?.alpha = 0F
                searchImage?.x = (if (isRTL()) -DensityUtils.dp2px(48F) else DensityUtils.dp2px(48F)) + searchImageX
            }
            if (scrollY >= scrollRange) {
                searchImage?.alpha = 1F
                searchImage?.x = searchImageX
            }
        }
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        Logger.v("NestedScrollingParentImpl", 
            "onStartNestedScroll, type=$type"
        )
        // Infix and binds tighter than !=, so any gesture with a vertical component is accepted,
        // whatever its type.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ) {
        Logger.v("NestedScrollingParentImpl", 
            "onNestedScrollAccepted"
        )
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        // Starts the settle chain that stepScroll continues by sending the same message.
        nestedHandler?.sendEmptyMessage(1)
        Logger.v("NestedScrollingParentImpl", 
            "onStopNestedScroll, type=$type"
        )
    }

    private fun getSpringBackLayout(scrollingParent: NestedScrollingParentImpl): NestedSpringBackLayout? {
        return scrollingParent.springBackLayout
    }


    /**
     * Every scrollBy and scrollY write in this class lands here. With scrollRange 120, y = -5
     * becomes 0 and y = 130 becomes 120.
     */
    override fun scrollTo(x: Int, y: Int) {
        var y1 = y
        if (y < 0) {
            y1 = 0
        }
        if (y1 > scrollRange) {
            y1 = scrollRange
        }
        super.scrollTo(x, y1)
    }

    fun stepScroll() {
        // Does nothing at 0, at scrollRange or beyond, so the message chain ends once either end
        // is reached.
        if (scrollY in 1 until scrollRange) {
            // Heads to the nearer end: with scrollRange 120, scrollY 50 goes to 48 and 70 goes to
            // 72. A step from 1 reaches -1, which scrollTo clamps to 0.
            if (scrollY < scrollRange / 2) {
                scrollY -= 2
            } else {
                scrollY += 2
            }
            nestedHandler?.sendEmptyMessage(1)
            scrollTo(0, scrollY)
            searchImage?.alpha = (scrollY.toFloat() / scrollRange)
            if (isRTL()) {
                searchImage?.translationX =
                    -(1 - (scrollY.toFloat() / scrollRange)) * DensityUtils.dp2px(48F) * 0.75f
            } else {
                searchImage?.translationX =
                    (1 - (scrollY.toFloat() / scrollRange)) * DensityUtils.dp2px(48F) * 0.75f
            }
        }
    }

    /**
     * Sets searchImageX from the screen width, using a 20 dp margin when isStateThree is true and
     * 12 dp otherwise. Passing true adds one more 48 dp slot. In LTR the value is counted back
     * from the right edge; in RTL it is the left offset itself.
     */
    fun setSearchImageX(x: Boolean) {
        val pixel = if (x) {
            if (AndroidUtil2.isStateThree()) {
                if (isRTL()) {
                    AppContext.globalContext.dp2px(48f + 20f)
                } else {
                    AppContext.globalContext.getScreenWidth() - AppContext.globalContext.dp2px(
                        48f + 20f + 48f
                    )
                }
            } else {
                if (isRTL()) {
                    AppContext.globalContext.dp2px(48f + 12f)
                } else {
                    AppContext.globalContext.getScreenWidth() - AppContext.globalContext.dp2px(
                        48f + 12f + 48f
                    )
                }
            }
        } else {
            if (AndroidUtil2.isStateThree()) {
                if (isRTL()) {
                    AppContext.globalContext.dp2px(20f)
                } else {
                    AppContext.globalContext.getScreenWidth() - AppContext.globalContext.dp2px(
                        20f + 48f
                    )
                }
            } else {
                if (isRTL()) {
                    AppContext.globalContext.dp2px(12f)
                } else {
                    AppContext.globalContext.getScreenWidth() - AppContext.globalContext.dp2px(
                        12f + 48f
                    )
                }
            }
        }
        // Only the stored value changes; the image moves to it at the next snap to either end.
        searchImageX = pixel.toFloat()

        Logger.d("NestedScrollingParentImpl", "setSearchImageX= $pixel, cur = ${searchImage?.x}, isState3=${AndroidUtil2.isStateThree()},${isRTL()}")
    }

    companion object
}
