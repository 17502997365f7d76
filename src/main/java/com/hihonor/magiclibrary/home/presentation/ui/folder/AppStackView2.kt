/*
 * Holds up to four app icons and a badge state, and draws the icons in a 2x2 grid with the badge
 * over them. updateStack stores the whole app list and builds drawables for its first four apps.
 * updateApps replaces only the drawables and leaves the stored list as it was. recycle clears both
 * lists and both badge values. iconRect places each grid cell from the view's width alone, and
 * both onDraw and getIconRectF use it, so the drawn icons and the reported rectangles match. The
 * badge is scaled by mScale only while needAnimation is set.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.magiclibrary.sdk.R
import unnamed.AppIconManager
import unnamed.AppResource2
import unnamed.drawNumberBadge
import unnamed.drawRedDotBadge

/**
 * 文件夹末格的叠加应用视图：以 2x2 的小图标展示叠加的应用，并在右上角绘制红点或未读数角标。
 */
class AppStackView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private var folderName: String? = null
    private val appResources = mutableListOf<AppResource2>()
    private val iconDrawables = mutableListOf<Drawable?>()
    private var mScale = 1f
    private var needAnimation = false
    private var redDotBadge = false
    private var unReadNumberCount = 0

    fun updateStack(folderName: String?, stackApps: List<AppResource2>) {
        this.folderName = folderName
        appResources.clear()
        appResources.addAll(stackApps)
        iconDrawables.clear()
        // An app without an icon still adds a null entry, so entry i stays the icon of app i.
        // onDraw then leaves that cell empty instead of moving later icons forward.
        stackApps.take(MAX_ICON_COUNT).forEach { app ->
            iconDrawables.add(AppIconManager.getInstance().getAppIcon(app)?.let { BitmapDrawable(resources, it) })
        }
        invalidate()
    }

    /** The icons drawn: the apps that the stack shows (StackAppViewHolder hands them after the whole stack). */
    fun updateApps(folderName: String?, shownApps: List<AppResource2>) {
        this.folderName = folderName
        // appResources is not touched here, so getAppResourceViewList keeps returning the list
        // given to the last updateStack or recycle call.
        iconDrawables.clear()
        shownApps.take(MAX_ICON_COUNT).forEach { app ->
            iconDrawables.add(AppIconManager.getInstance().getAppIcon(app)?.let { BitmapDrawable(resources, it) })
        }
        invalidate()
    }

    fun recycle() {
        folderName = null
        appResources.clear()
        iconDrawables.clear()
        redDotBadge = false
        unReadNumberCount = 0
        invalidate()
    }

    /**
     * toList returns a new list, so callers can't change the view's own list through it.
     */
    fun getAppResourceViewList(): List<AppResource2> = appResources.toList()

    fun getIconDrawable(index: Int): Drawable? = iconDrawables.getOrNull(index)

    /**
     * 第 index 个小图标的位置；useLocationArray 为 true 时给出屏幕坐标，否则为视图内坐标。
     */
    fun getIconRectF(index: Int, useLocationArray: Boolean): RectF {
        // Out-of-range indexes are clamped to the grid: 7 gives cell 3 and -1 gives cell 0.
        val rect = iconRect(index.coerceIn(0, MAX_ICON_COUNT - 1))
        if (useLocationArray) {
            val location = IntArray(2)
            // Shifts the view-local rectangle by the view's top-left position on screen.
            getLocationOnScreen(location)
            rect.offset(location[0].toFloat(), location[1].toFloat())
        }
        return rect
    }

    fun getMScale(): Float = mScale

    /**
     * Doesn't invalidate: the new scale shows on the next draw, and only while needAnimation is
     * true.
     */
    fun setMScale(scale: Float) {
        mScale = scale
    }

    fun setNeedAnimation(need: Boolean) {
        needAnimation = need
    }

    fun setRedDotBadge(isRedDot: Boolean) {
        redDotBadge = isRedDot
        invalidate()
    }

    fun setUnReadNumberCount(count: Int) {
        unReadNumberCount = count
        invalidate()
    }

    /**
     * Both axes use width, so height is never read. Example: width 200 gives cell 100 and gap 10,
     * so index 3 (column 1, row 1) gives the rectangle (110, 110, 190, 190).
     */
    private fun iconRect(index: Int): RectF {
        val cell = width / 2f
        val gap = cell * ICON_GAP_RATIO
        val left = (index % 2) * cell + gap
        val top = (index / 2) * cell + gap
        return RectF(left, top, left + cell - 2 * gap, top + cell - 2 * gap)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        iconDrawables.forEachIndexed { index, drawable ->
            val rect = iconRect(index)
            drawable?.setBounds(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
            drawable?.draw(canvas)
        }
        val scale = if (needAnimation) mScale else 1f
        // The red dot takes precedence over the count. A count of zero or below draws no badge.
        if (redDotBadge) {
            drawRedDotBadge(canvas, ContextCompat.getColor(context, R.color.magic_library_red_dot), true, scale)
        } else if (unReadNumberCount > 0) {
            drawNumberBadge(canvas, unReadNumberCount, scale)
        }
    }

    companion object {
        private const val MAX_ICON_COUNT = 4
        private const val ICON_GAP_RATIO = 0.1f
    }
}
