/*
 * Lets a button grow the list from one row to at most three rows, animating its height and turning
 * the button 180 degrees over 250 ms. The constructor measures one row, builds both animators,
 * wires the click and calls applyLayout, which sets the collapsed height and the expanded target
 * from columns and item count. Each click flips the selected state, reports it and plays both
 * animators forward or in reverse.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import com.hihonor.hiboard.R
import com.hihonor.uikit.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlin.math.ceil

/**
 * 展开收起卡片控制器
 */
class CardExpandController(
    private val rvData: HwRecyclerView,
    private val btnOpen: HwImageView,
    title: HwTextView,
    private val callback: SearchItemHelper?,
    private val searchTab: String,
    private var listener: RecyclerViewExposureHelper<Any>?,
) {
    /**
     * One row's height: top padding, the title font's line height (bottom minus top), bottom
     * padding and top margin.
     */
    private var itemHeight: Int

    private val heightAnimator: ValueAnimator
    private val rotateAnimator: ObjectAnimator

    init {
        val resources = rvData.context.resources
        val topPadding = resources.getDimensionPixelSize(R.dimen.ui_40_dip)
        val textHeight = title.paint.fontMetricsInt.run {
            bottom - top
        }
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_small)
        val marginTop = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large)
        itemHeight = topPadding + textHeight + bottomPadding + marginTop

        // Both ends start equal; applyLayout replaces them, so this must exist before applyLayout
        // runs at the end of init.
        heightAnimator = ValueAnimator.ofInt(itemHeight, itemHeight).apply {
            duration = 250L
            interpolator = AnimInterpolators.animationInterpolator()
            addUpdateListener(::onAnimationUpdate)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                // Fires after expanding and after collapsing, so the exposure listener starts once
                // the new height is in place.
                override fun onAnimationEnd(animation: Animator) {
                    listener?.start()
                }
            })
        }
        rotateAnimator = ObjectAnimator.ofFloat(btnOpen, View.ROTATION, 0f, 180f).apply {
            duration = 250L
            interpolator = AnimInterpolators.animationInterpolator()
        }

        btnOpen.setOnClickListener(::onOpenClick)

        applyLayout()
    }

    private fun onOpenClick(view: View) {
        if (heightAnimator.isStarted) {
            // do nothing if animating
            return
        }
        btnOpen.isSelected = !btnOpen.isSelected

        // report search switch
        reportExpanded(btnOpen.isSelected)

        // Collapse calls reverse, which plays the same range set by applyLayout back to one row.
        if (btnOpen.isSelected) {
            // open
            heightAnimator.start()
            rotateAnimator.start()
        } else {
            // close
            heightAnimator.reverse()
            rotateAnimator.reverse()
        }
    }

    private fun onAnimationUpdate(animator: ValueAnimator) {
        setViewHeight(rvData, animator.animatedValue as Int)
    }

    fun applyLayout(columns: Int = 0, count: Int = 0) {
        // Rows are ceil(count / columns) clamped to 1..3: 4 columns and 10 items give 3 rows, and
        // the default 0 columns gives 0, raised to 1.
        val rows = ceilDiv(columns, count).coerceIn(1, 3)
        setViewHeight(rvData, itemHeight)

        // The height was just reset to one row, so the button must also return to its collapsed
        // state.
        btnOpen.isSelected = false
        btnOpen.rotation = 0f
        btnOpen.visibility = if (rows == 1) View.GONE else View.VISIBLE

        heightAnimator.setIntValues(itemHeight, itemHeight * rows)
    }

    /**
     * The game tab reports 4 on expand and 5 on collapse, other tabs 2 and 3; a null callback
     * sends nothing.
     */
    fun reportExpanded(isExpanded: Boolean) {
        if (searchTab == "game") {
            val event = if (isExpanded) "4" else "5"
            callback?.trackSearchSwitch(event)
        } else {
            val event = if (isExpanded) {
                "2"
            } else {
                "3"
            }
            callback?.trackSearchSwitch(event)
        }
    }

    companion object {
        /**
         * return span count by fixed rows
         */
        fun spanCount(columns: Int, count: Int): Int =
            when {
                // Past three rows the span is three full rows less one: 4 columns and 14 items
                // give ceil(14/4) = 4 rows, so 11.
                isOverflowing(columns, count) -> columns * 3 - 1
                else -> count
            }

        /**
         * Returns ceil(dividend / divisor), so the divisor is the first argument: ceilDiv(4, 10) = 3. A
         * zero divisor returns 0.
         */
        fun ceilDiv(divisor: Int, dividend: Int): Int {
            return if (divisor == 0) {
                0
            } else {
                // 浮点除法后向上取整
                ceil(dividend.toDouble() / divisor).toInt()
            }
        }
        fun isOverflowing(columns: Int, count: Int): Boolean {
            val rows = ceilDiv(columns, count)
            return rows > 3
        }
    }
}
