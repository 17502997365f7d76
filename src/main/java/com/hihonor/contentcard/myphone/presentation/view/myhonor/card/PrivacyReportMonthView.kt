/*
 * Lays out twelve month cells as a 3-by-4 grid and lets a caller highlight one month. Each cell is
 * constrained to its neighbours or to the parent on all four sides, so every row and every column
 * forms a chain of zero-sized cells that share the space equally. Each MonthCell holds its month
 * number, clips to a rounded outline and shows a label. Setting highlighted swaps the cell's
 * background colour and adds or removes a shield image. Month 1 uses RoundedOutline, so only the
 * grid's top start corner gets the larger radius.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.hihonor.contentcard.myphone.R
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

/**
 * 隐私报告月份视图
 *
 * 12 个月被分为 3 行 4 列，月份从左至右，自上而下
 */
class PrivacyReportMonthView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {
    /**
     * Ids are generated together before any cell is added, so a cell can be constrained to a
     * neighbour that does not exist yet; list index i belongs to month i+1.
     */
    private val monthViewIds: ArrayList<Int> by lazy {
        (0 until 12).mapTo(ArrayList()) { View.generateViewId() }
    }
    /**
     * The gap is applied only as a start margin and a top margin, so the outer cells sit flush
     * against the parent.
     */
    private val monthMargin by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_2)
    }

    init {
        addMonthViews()
    }

    /**
     * Worked case: index 5 (June) is column 1 of row 1, so it starts after index 4, ends before
     * index 6, sits below index 1 and above index 9.
     */
    private fun addMonthViews() {
        monthViewIds.forEachIndexed { index, id ->
            val month = index + 1
            val monthCell = MonthCell(context, month).apply {
                setId(id)
            }
            val params = LayoutParams(0, 0).apply {
                // index % 4 gives the column; only columns after the first get the start gap.
                when (index % 4) {
                    0 -> startToStart = PARENT_ID
                    else -> {
                        startToEnd = getMonthViewId(index - 1)
                        marginStart = monthMargin
                    }
                }

                when (index % 4) {
                    3 -> endToEnd = PARENT_ID
                    else -> endToStart = getMonthViewId(index + 1)
                }

                // Indices 0 to 3 form the top row; later cells hang below the cell four places
                // back.
                when (index) {
                    in 0 until 4 -> topToTop = PARENT_ID
                    else -> {
                        topToBottom = getMonthViewId(index - 4)
                        topMargin = monthMargin
                    }
                }

                // The bottom row pins to the parent, which closes each vertical chain.
                when (index) {
                    in 8 until 12 -> bottomToBottom = PARENT_ID
                    else -> bottomToTop = getMonthViewId(index + 4)
                }
            }
            addView(monthCell, params)
        }
    }

    /**
     * currentM is matched against the 1-based month, so a value outside 1..12 clears every
     * highlight; children that are not MonthCell are skipped.
     */
    fun setCurrentMonth(currentM: Int) {
        children.forEach {
            (it as? MonthCell)?.let { cell -> cell.highlighted = (cell.month == currentM) }
        }
    }

    /**
     * Returns 0 for an index outside the list; addMonthViews only passes indices from 0 to 11.
     */
    private fun getMonthViewId(index: Int): Int = monthViewIds.getOrNull(index) ?: 0

    /**
     * 单个月份的视图
     */
    class MonthCell @JvmOverloads constructor(
        context: Context,
        val month: Int,
        attr: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attr, defStyleAttr) {
        /**
         * The early return on an unchanged value keeps repeated true calls from adding a second
         * shield.
         */
        var highlighted = false
            set(value) {
                if (field == value) {
                    return
                }
                field = value

                if (field) {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.phone_privacy_blue_highlight))
                    shieldView = preAddShieldView()
                } else {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.phone_privacy_blue_normal))
                    (shieldView?.parent as? ViewGroup)?.removeView(shieldView)
                    shieldView = null
                }
            }
        /**
         * Non-null only while the cell is highlighted.
         */
        private var shieldView: ImageView? = null
        private val radiusPx by lazy(LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_4).toFloat()
        }
        private val marginPx by lazy(LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_2)
        }

        init {
            // Month 1 sits at the top start corner of the grid; every other month clips to a
            // uniform small radius.
            outlineProvider = if (month == 1) {
                RoundedOutline(context)
            } else {
                object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
                    }
                }
            }
            // Clipping makes the background and the shield follow the rounded shape.
            clipToOutline = true
            setBackgroundColor(ContextCompat.getColor(context, R.color.phone_privacy_blue_normal))
            addMonthLabel()
        }

        /**
         * The label is placed at the top start corner, inset by the small margin on both axes.
         */
        private fun addMonthLabel() {
            val textView = HwTextView(context).apply {
                text = month.toString()
                setTextColor(ContextCompat.getColor(context, R.color.myphone_white))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                typeface = Typeface.create("HONOR Sans Design", Typeface.BOLD)
            }
            val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.START or Gravity.TOP
                marginStart = marginPx
                topMargin = marginPx
            }
            addView(textView, params)
        }

        /**
         * 添加右下角盾牌
         */
        private fun preAddShieldView(): ImageView {
            // The square shield goes in the bottom end corner; the caller keeps the returned view
            // so the setter can remove it later.
            val shieldView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.drawable.myphone_privacy_shield)
            }
            val width = context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_28)
            val params =
                LayoutParams(width, width).apply {
                    gravity = Gravity.BOTTOM or Gravity.END
                }
            addView(shieldView, params)
            return shieldView
        }
    }

    /**
     * 自定义 OutlineProvider，适配 rtl 模式。
     * 底部两角为小圆角；非 rtl 时左上角为大圆角、右上角为小圆角，rtl 时相反
     * 大圆角半径为 8，小圆角半径为 4
     */
    class RoundedOutline(context: Context) : ViewOutlineProvider() {
        /**
         * isRTL() is evaluated on first use and then kept for the provider's lifetime.
         */
        private val isRtl: Boolean by lazy(LazyThreadSafetyMode.NONE) {
            isRTL()
        }
        private val largeRadius by lazy(LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_8).toFloat()
        }
        private val smallRadius by lazy(LazyThreadSafetyMode.NONE) {
            context.resources.getDimensionPixelOffset(R.dimen.myphone_dip_4).toFloat()
        }
        /**
         * One Path is reused and reset on each call instead of being allocated per outline.
         */
        private val path = Path()

        /**
         * The path starts at the top of the left edge and runs down, right and up, then back along
         * the top, with one -90° arc per corner inside a square twice the radius. Example: a
         * 100x80 px view in LTR with radii 8 and 4 px starts at (0,8), turns the bottom-left
         * corner in the box (0,72)-(8,80), and closes with the top-left arc in (0,0)-(16,16).
         */
        override fun getOutline(view: View, outline: Outline) {
            val cardWidth = view.width.toFloat()
            val cardHeight = view.height.toFloat()
            path.reset()
            val topLeftRadius = if (isRtl) smallRadius else largeRadius
            val topRightRadius = if (isRtl) largeRadius else smallRadius

            /**
             * 画圆角
             */
            path.moveTo(0f, topLeftRadius)
            path.lineTo(0f, cardHeight - smallRadius)
            path.arcTo(0f, cardHeight - 2f * smallRadius, 2f * smallRadius, cardHeight, 180f, -90f, false)

            path.lineTo(cardWidth - smallRadius, cardHeight)
            path.arcTo(cardWidth - 2f * smallRadius, cardHeight - 2f * smallRadius, cardWidth, cardHeight, 90f, -90f, false)

            path.lineTo(cardWidth, topRightRadius)
            path.arcTo(cardWidth - 2 * topRightRadius, 0f, cardWidth, 2 * topRightRadius, 0f, -90f, false)

            path.lineTo(topLeftRadius, 0f)
            path.arcTo(0f, 0f, 2 * topLeftRadius, 2 * topLeftRadius, -90f, -90f, false)
            outline.setConvexPath(path)
        }
    }
}
