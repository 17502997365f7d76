/*
 * Drives the layout of the feed's nested container. It gives the container a rounded outline,
 * looks up its child views once children exist, and places the floor hint and the empty area under
 * the recycler whenever the recycler's measured height changes. Size-change callbacks reset the
 * container's scroll only when the measured size really differs. Each proposed scroll offset from
 * clampScrollY is passed back unchanged. That same value also sets the hint's text, arrow and
 * fade.
 */
package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.hihonor.hiboard.feature_info_card.R
import com.hihonor.intelligent.feature.feed.nested.FeedObserverHelper
import com.hihonor.intelligent.feature.manager.InfoCardManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

class FeedViewHelper(target: Any?) : HiBoardNestedContainer.IView {

    companion object {
        private const val TAG = "FeedViewHelper"
    }

    /**
     * This is null when the target is not a HiBoardNestedContainer, and every use is null-safe, so
     * the view steps then do nothing.
     */
    private val container = target as? HiBoardNestedContainer
    private var recyclerView: View? = null
    private var emptyAreaView: View? = null
    private var floorHintView: HwTextView? = null
    /**
     * The recycler height at the last layout pass. It starts at 0, so a first measured height of 0
     * changes no positions.
     */
    private var lastChildHeight = 0
    /**
     * The container size at the last scroll reset. It starts at 0 by 0, so the first real size
     * always triggers a reset.
     */
    private var lastWidth = 0
    private var lastHeight = 0

    private val observerHelper: FeedObserverHelper = FeedObserverHelper(container,this)

    init {
        observerHelper.registerStatusBarObserver()
        container?.apply {
            // 为容器设置圆角轮廓提供方法
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // 这里获取当前资源内的圆角
                    val cornerSize =
                        resources.getDimensionPixelSize(R.dimen.ui_16_dip)
                    // 设置圆角矩形轮廓
                    outline.setRoundRect(0, 0, view.width, view.height, cornerSize.toFloat())
                }
            }
            // 开启裁切轮廓
            clipToOutline = true
        }
    }


    override fun onSizeChanged2(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        Logger.d(TAG, "onSizeChanged")
        resetScrollIfResized()
    }


    private fun ensureViews() {
        // The lookup is keyed on recyclerView alone. If the recycler is not found, all three
        // lookups run again on the next measure.
        if (recyclerView == null) {
            recyclerView = container?.findViewById(R.id.feed_recyclerView)
            emptyAreaView = container?.findViewById(R.id.feed_empty_area)
            floorHintView = container?.findViewById(R.id.feed_floor_hints)
        }
    }

    override fun onMeasured(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // Returns early while the container has no children, because there is nothing yet to look
        // up or place.
        if (container?.childCount == 0) {
            return
        }
        ensureViews()
        val childHeight = recyclerView?.measuredHeight ?: 0
        Logger.d(
            TAG,
            "onMeasure childView measuredHeight $childHeight mFeedNestedParent ${container?.measuredHeight} scrollY ${recyclerView?.scrollY}",
        )
        if (lastChildHeight == childHeight) {
            return
        }
        lastChildHeight = childHeight
        // Places the hint just below the recycler's bottom edge, offset by dpToPx of 4.0f; for
        // example, a height of 1000 with an offset of 12 gives 1012.
        floorHintView?.translationY =
            (childHeight + dpToPx(AppContext.globalContext, 4.0f)).toFloat()
        // The empty area always moves to the recycler's bottom. It is hidden only when the
        // recycler exactly fills the container; otherwise it shows in the leftover strip.
        if (container?.measuredHeight == childHeight) {
            emptyAreaView?.translationY = childHeight.toFloat()
            emptyAreaView?.visibility = View.INVISIBLE // 隐藏
        } else {
            emptyAreaView?.translationY = childHeight.toFloat()
            emptyAreaView?.visibility = View.VISIBLE // 显示
        }
    }


    private fun resetScrollIfResized() {
        val needReset = lastWidth != (container?.measuredWidth ?: 0) ||
                lastHeight != (container?.measuredHeight ?: 0)
        if (!needReset) return
        lastWidth = container?.measuredWidth ?: 0
        lastHeight = container?.measuredHeight ?: 0
        container?.scrollTo(0, 0)
    }

    private fun setHintDrawable(hint: HwTextView, resId: Int) {
        // The arrow sits on the right in right-to-left layouts and on the left otherwise, so it
        // always comes before the text in reading order.
        if (isRTL()) {
            hint.setCompoundDrawablesWithIntrinsicBounds(
                /* left = */ 0,
                /* top = */ 0,
                /* right = */ resId,
                /* bottom = */ 0,
            )
        } else {
            hint.setCompoundDrawablesWithIntrinsicBounds(
                /* left = */ resId,
                /* top = */ 0,
                /* right = */ 0,
                /* bottom = */ 0,
            )
        }
    }

    /**
     * Only iconSizePx and cardHeightPx decide the band; hintHeightPx is only logged.
     */
    private fun setVerticalHint(y: Int) {
        // 关键日志：输出当前滚动坐标和阈值
        Logger.d(TAG, "setVerticalHint y=$y t1=${InfoCardManager.iconSizePx} t2=${InfoCardManager.hintHeightPx} hintText")
        floorHintView?.let { hint ->
            when {
                y < InfoCardManager.iconSizePx -> {
                    hint.visibility = View.INVISIBLE
                    // The return leaves setVerticalHint entirely, so the visibility and invalidate
                    // steps below are skipped.
                    return
                }

                // A value equal to cardHeightPx falls into the else branch, whose alpha is then
                // exactly 1.
                y > InfoCardManager.cardHeightPx -> {
                    setHintDrawable(hint, R.drawable.feed_arrow_down)
                    hint.text = AppContext.globalContext.getText(R.string.info_card_release_view_more)
                    hint.alpha = 1.0f
                }

                else -> {
                    setHintDrawable(hint, R.drawable.feed_arrow_up)
                    hint.text = AppContext.globalContext.getText(R.string.info_card_swipe_up_view_more)
                    // The hint fades in linearly between the two thresholds; for example,
                    // iconSizePx 100, cardHeightPx 500 and y 300 give 200 / 400 = 0.5.
                    hint.alpha =
                        (y - InfoCardManager.iconSizePx).toFloat() / (InfoCardManager.cardHeightPx - InfoCardManager.iconSizePx)
                }
            }
            hint.visibility = View.VISIBLE
            hint.invalidate()
        }
    }

    override fun clampScrollY(
        scrollY: Int,
        positive: Int,
    ): Int {
        // The proposed offset is returned as is; it is used only to update the hint.
        setVerticalHint(positive)
        return positive
    }

    /**
     * Returns null until onMeasured has run with children present.
     */
    fun getRecyclerView(): View? {
        return recyclerView
    }
}
