/*
 * Acts as a square app cell whose side length comes from the shared FolderViewModel, and reports
 * the cell's icon bounds on screen. onMeasure forces both dimensions to getAppViewWidth() and
 * stores that size. getIconRect later uses the stored width for both sides of a RectF placed at
 * the position returned by getLocationArray. A measure pass must therefore run first, or the
 * rectangle has zero size. getLocationArray fetches a fresh position, but while the main interface
 * is half open and the fresh x is not positive, it returns the previously cached position instead.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.AppGlobals
import unnamed.CardExpandable
import unnamed.FolderViewModel
import unnamed.MainInterfaceHolder
import unnamed.ViewLocationHelper

internal class FolderAppContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var forceRefresh: Boolean = false

    private val cornerRadius: Int by lazy {
        // Resolved once, on the first read of cardRadius, and falls back to 0 when the global
        // resources are null.
        AppGlobals.get().resources?.getDimensionPixelSize(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_icon) ?: 0
    }

    private val folderViewModel: FolderViewModel by lazy {
        AppGlobals.applicationProvider

            .get(FolderViewModel::class.java)
    }

    /**
     * Starts at (0, 0), so if the very first lookup is rejected while half open, the origin is
     * returned.
     */
    private var cachedLocation: IntArray = intArrayOf(0, 0)

    private val mainInterface: CardExpandable by lazy {

        MainInterfaceHolder.instance.mainInterface.get()

    }

    /**
     * Holds the exact size passed to super.onMeasure and stays 0 until the first measure.
     */
    private var measuredWidth = 0
    private var measuredHeight = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    val cardRadius: Int
        get() = cornerRadius

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewWidth = folderViewModel.getAppViewWidth()
        // Height copies width, so the cell is always square; a width of 144 measures as 144 by
        // 144.
        val viewHeight = viewWidth
        measuredWidth = viewWidth
        measuredHeight = viewHeight

        Logger.d("MODULE_HOME_TAG", "FolderAppContainer viewWidth=$viewWidth, viewHeight=$viewHeight")

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    fun getIconRect(index: Int, forceRefresh: Boolean): RectF {
        this.forceRefresh = forceRefresh
        // Width stands in for height as well, matching the square measure in onMeasure.
        val appViewWidth = measuredWidth
        Logger.d(
            "MODULE_HOME_TAG",
            "FolderAppContainer appViewWidth=$appViewWidth, appViewHeight=$appViewWidth"
        )
        val location = getLocationArray()
        val iconLeft = location[0].toFloat()
        val iconTop =  location[1].toFloat()

        // Example: location (40, 300) with width 144 gives RectF(40, 300, 184, 444).
        val rectF = RectF(
            iconLeft,
            iconTop,
            iconLeft + appViewWidth,
            iconTop + appViewWidth
        )

        Logger.d("MODULE_HOME_TAG", "FolderAppContainer getIconRectInCardFolder at:$index rectF=$rectF")

        return rectF

    }

    private fun getLocationArray(): IntArray {
        forceRefresh = false

        val current = ViewLocationHelper.calculateItemAppLocation(this, "FolderAppContainer")

        // The half-open state is read from the lazily resolved main interface on every call, not
        // cached.
        val isUseLocationArray = isUseLocationArray(mainInterface.isHalfOpen(),current)

        Logger.d("MODULE_HOME_TAG", "FolderAppContainer getLocationArray isUseLocationArray=$isUseLocationArray")

        return if (isUseLocationArray) {
            cachedLocation
        } else {
            // A fresh location replaces the cache only when it is accepted, so a rejected one
            // never overwrites the last good value.
            cachedLocation = current
            current
        }
    }

    // While half open, a non-positive x means the fresh location is not usable and the cached one is kept.
    fun isUseLocationArray(isHalfOpen: Boolean, location: IntArray): Boolean {
        // When not half open, the fresh location is always used and cached.
        if (!isHalfOpen) {
            return false
        }
        // Example: half open with x of -20 or 0 returns true and keeps the cache; x of 12 returns
        // false.
        return location[0] <= 0
    }

}
