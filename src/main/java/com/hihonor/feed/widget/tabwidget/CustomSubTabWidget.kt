package com.hihonor.feed.widget.tabwidget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.hihonor.uikit.hwsubtab.widget.HwSubTab
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget

/**
 * The feed's row of channel tabs: the kit's sub-tab row whose tabs carry their channel's category
 * id and an event badge (the red count that an operation puts on a channel).
 */
class CustomSubTabWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HwSubTabWidget(context, attrs, defStyleAttr) {

    /** Adds the tab at the end; its view is tagged with the channel's category id. */
    fun addSubTab(subTab: HwSubTab, setSelected: Boolean, categoryId: String?) {
        addSubTab(subTab, setSelected)
        getSubTabViewAt(subTabCount - 1)?.tag = categoryId
    }

    /** Removes the tab at index; the others keep their order, views and selection. */
    fun removeSubTab(index: Int) {
        if (index !in 0 until subTabCount) {
            return
        }
        val selected = selectedSubTab
        val kept = (0 until subTabCount).filter { it != index }.map { getSubTabAt(it) to getSubTabViewAt(it)?.tag }
        removeAllSubTabs()
        kept.forEach { (tab, categoryId) -> addSubTab(tab, false, categoryId as? String) }
        if (selected != null && selected in kept.map { it.first }) {
            setSubTabSelected(selected.position)
        }
    }

    fun getSubTabView(position: Int): BadgeSubTabView? = getSubTabViewAt(position) as? BadgeSubTabView

    override fun getSubTabView(subTab: com.huawei.uikit.hwsubtab.widget.HwSubTab): SubTabView =
        BadgeSubTabView(subTab)

    /** A tab's view, with its event badge drawn after the text. */
    inner class BadgeSubTabView(subTab: com.huawei.uikit.hwsubtab.widget.HwSubTab) :
        SubTabView(context, subTab) {
        val eventBadgeDrawable = EventBadgeDrawable(resources.displayMetrics.density)

        init {
            setCompoundDrawablesRelative(null, null, eventBadgeDrawable, null)
        }
    }

    /** A red pill with the count ("99+" past 99); a count of 0 or less draws nothing. */
    class EventBadgeDrawable(private val density: Float) : Drawable() {
        private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            textSize = 9 * density
        }

        var count = 0
            set(value) {
                field = value
                invalidateSelf()
            }

        override fun getIntrinsicWidth(): Int = (16 * density).toInt()

        override fun getIntrinsicHeight(): Int = (16 * density).toInt()

        override fun draw(canvas: Canvas) {
            if (count <= 0) {
                return
            }
            val box = bounds
            val radius = box.height() / 2f
            canvas.drawRoundRect(box.left.toFloat(), box.top.toFloat(), box.right.toFloat(), box.bottom.toFloat(), radius, radius, badgePaint)
            val text = if (count > 99) "99+" else count.toString()
            val baseline = box.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text, box.exactCenterX(), baseline, textPaint)
        }

        override fun setAlpha(alpha: Int) {
            badgePaint.alpha = alpha
            textPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            badgePaint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
