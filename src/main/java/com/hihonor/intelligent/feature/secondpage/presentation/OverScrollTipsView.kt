/*
 * Custom RelativeLayout that shows the over-scroll tips and implements IOverScrollTips.
 * onFinishInflate looks up two tip groups, one Chinese and one for other languages, and splits the
 * Chinese text into indented lines. updatePosition picks a group from the default locale and moves
 * it against the scrolled edge by changing its RelativeLayout margins. The two tip groups share
 * one cached LayoutParams field. showTips and hideTips only toggle the visibility of the whole
 * view.
 */
package com.hihonor.intelligent.feature.secondpage.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.hihonor.hiboard.feature_secondpage.R
import com.hihonor.intelligent.contract.secondpage.IOverScrollTips
import java.util.Locale
import kotlin.math.abs
import unnamed.DimensionUtils
import unnamed.RtlUtils

class OverScrollTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), IOverScrollTips {

    private var tvChinese: TextView? = null
    private var vChinese: View? = null
    private var tvOversea: TextView? = null
    private var vOversea: View? = null

    /**
     * Last RelativeLayout params taken from a tip group; kept so a later call can reuse them when
     * the view's own params are of another type.
     */
    private var tipLayoutParams: LayoutParams? = null

    companion object {
        /**
         * Two spaces inserted after each line break so the wrapped Chinese lines are indented.
         */
        const val INDENT = "  "
    }


    @Override
    public override fun onFinishInflate() {
        super.onFinishInflate()

        // These lookups need inflation to be complete, so this must run after super; any id
        // missing from the layout leaves its field null and that group is skipped later.
        tvChinese = findViewById(R.id.tv_over_scroll_chinese_1)
        vChinese = findViewById(R.id.rl_over_scroll_chinese)
        tvOversea = findViewById(R.id.tv_over_scroll_other_lang_1)
        vOversea = findViewById(R.id.rl_over_scroll_other_lang)

        tvChinese?.let {
            // Every single space becomes a line break plus INDENT, so "a b" turns into "a", a new
            // line, then "  b".
            val test = it.text.toString().replace(" ", System.lineSeparator() + INDENT)
            it.text = test
        }

    }

    /**
     * Update position.
     * Only works while the view has a parent view; the Chinese or the other-language tips
     * are positioned depending on the default locale.
     * @param endPosition the position the tips are placed against.
     */
    @Override
    override fun updatePosition(endPosition: Int) {

        // Does nothing while the view is detached or its parent is not a View.
        if (null == parent || parent !is View) {
            return
        }

        val locale = Locale.getDefault()
        // Compares the language code case-insensitively; "zh" in any region uses the Chinese
        // group, and every other language uses the other-language group.
        if ("zh".equals(locale.language, true)) {
            vChinese?.let { view ->
                tvChinese?.let { textView -> updatePosition(endPosition, view, textView) }
            }
        } else {
            vOversea?.let { view ->
                tvOversea?.let { textView -> updatePosition(endPosition, view, textView) }
            }
        }
    }

    @Override
    override fun showTips() {
        visibility = VISIBLE
    }

    @Override
    override fun hideTips() {
        // GONE rather than INVISIBLE, so the hidden tips take no layout space.
        visibility = GONE
    }


    /**
     * Makes both views visible, then sets a margin on viewLayout so it sits next to the scrolled
     * edge until the offset grows past the tip's width, and centres it in the revealed area after
     * that.
     */
    private fun updatePosition(scrolledOffset: Int, viewLayout: View, view: View) {
        viewLayout.visibility = VISIBLE
        view.visibility = VISIBLE

        val tmpLayoutParams = viewLayout.layoutParams
        if (tmpLayoutParams is LayoutParams) {
            tipLayoutParams = tmpLayoutParams
        }

        val layoutParams: LayoutParams? = tipLayoutParams
        layoutParams?.let {
            val location = intArrayOf(0, 0)
            // getLocationInWindow fills location with the window x and y of this view.
            getLocationInWindow(location)

            if (location[0] != 0) {
                // Shifts the whole view left by its window x so margins are measured from the
                // window's left edge.
                translationX = -location[0].toFloat()
            }

            // Measuring with UNSPECIFIED gives the tip's natural content width, whatever its
            // current bounds.
            viewLayout.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            var width = viewLayout.measuredWidth
            // 误差
            val gap = DimensionUtils.dpToPx(6f)
            // Worked example: a measured width of 200 plus a gap of 18 px gives a width of 218.
            width += gap
            if (RtlUtils.isRtl(resources)) {
                it.addRule(ALIGN_PARENT_RIGHT)
                // Mirror of the left-to-right case: with an offset of -100 and a width of 218, the
                // right margin is 100 - 218 = -118.
                it.rightMargin = if (abs(scrolledOffset) < width) {
                    -scrolledOffset - width
                } else {
                    -scrolledOffset / 2 - width / 2
                }
            } else {
                it.addRule(ALIGN_PARENT_LEFT)
                // With a width of 218, an offset of 100 gives 100 - 218 = -118, so the tip's right
                // edge lands at 100. An offset of 500 gives 250 - 109 = 141, which centres the tip
                // in the 500 px gap.
                it.leftMargin = if (scrolledOffset < width) {
                    scrolledOffset - width
                } else {
                    scrolledOffset / 2 - width / 2
                }
            }
            // Assigning the params again triggers a new layout pass with the changed rule and
            // margin.
            viewLayout.layoutParams = it
        }

    }


}
