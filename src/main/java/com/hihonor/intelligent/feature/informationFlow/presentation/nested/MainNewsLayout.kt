/*
 * Frame layout for the news page that scales around its top centre and clips itself to a rounded
 * outline narrowed toward a collapsed width. It can also paint a blur tint whose alpha changes at
 * run time. updateCollapseScale sets the collapsed scale and width and must come before
 * setCurrentScale, which turns each new scale into a 0 to 1 progress for the news manager proxy
 * and redraws the outline. Touch handling rejects new gestures while the view pager scrolls, and
 * keeps a parent from turning interception back on while the feed is open and touched.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.nested

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext
import unnamed.AppDiModule
import unnamed.FeatureConfig
import unnamed.HiBoardStatus
import unnamed.UiUtils

/**
 * FrameLayout with Dynamic Radius Clipping
 *
 */
class MainNewsLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var blurAlpha = 1
    private var isSupportRealTimeBlur = false
    /**
     * Format pattern whose first two hex digits take the alpha; for alpha 128 the light pattern
     * gives #80FFFFFF.
     */
    private val blurBgColor: String
        get() = if (UiUtils.isDarkMode()) "#%02X000000" else "#%02XFFFFFF"

    private var collapseScale = 1f

    private var collapseWidth = 0

    private var currentScale = 1f

    /**
     * Does nothing unless real-time blur was enabled, and skips an alpha that is already set; the
     * stored alpha is also used by applyBlurBackground.
     */
    fun updateBackground(alpha: Int) {
        if (!isSupportRealTimeBlur) {
            return
        }
        Logger.d("updateBackground isSupportRealTimeBlur")
        if (blurAlpha == alpha) {
            return
        }
        blurAlpha = alpha
        val blurColorStr = blurBgColor.format(alpha)
        Logger.d("updateBackground alpha $blurColorStr")
        setBackgroundColor(Color.parseColor(blurColorStr))
    }
    
    /**
     * Falls back to 0, which gives square corners, when resources are unavailable.
     */
    private val cornerRadius = AppContext.context.resources
        ?.getDimensionPixelSize(R.dimen.magic_corner_radius_large)?.toFloat() ?: 0f

    fun applyBlurBackground() {
        val blurColorStr = blurBgColor.format(blurAlpha)
        setBackgroundColor(Color.parseColor(blurColorStr))
        FeatureConfig.applyDefaultBlurStyle(this)
    }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: android.graphics.Outline) {
                if (collapseScale == 1f) {
                    outline.setRoundRect(0, 0, view.width, view.height, 0f)
                    return
                }
                val viewWidth = view.width.toFloat()
                val collapseDrawWidth = collapseWidth
                // This clips the outline so the on-screen width grows linearly from collapseWidth
                // to the full view width. Example: view 1000, collapseWidth 720, collapseScale
                // 0.8. At scale 0.8 realWidth is 900, padding 50, and 900 × 0.8 = 720. At scale 1
                // realWidth is 1000 and padding is 0. A collapseScale of 1 is handled above because
                // of the division.
                val widthScaleDelta =
                    (viewWidth - collapseDrawWidth) * (currentScale - collapseScale)
                val realWidth =
                    ((collapseDrawWidth + widthScaleDelta / (1 - collapseScale)) / currentScale)
                val padding = (viewWidth - realWidth) / 2f
                // The corner radius stays full until the scale is three quarters of the way from
                // collapsed to full, then falls linearly to 0; a ratio of 0.875 gives half the
                // radius.
                val roundrRatio = (currentScale - collapseScale) / (1 - collapseScale)
                // Truncated to whole pixels, so the clipped width can be up to a pixel wider on
                // each side.
                val safePadding = padding.toInt()
                val radius = if (roundrRatio < 0.75f) {
                    cornerRadius
                } else {
                    cornerRadius * (1 - (roundrRatio - 0.75f) / 0.25f)
                }

                outline.setRoundRect(
                    safePadding, 0, view.width - safePadding, view.height, radius
                )
            }
        }
        clipToOutline = true
    }

    /**
     * While the feed is open and a touch is in progress, a child's request to allow interception
     * again is ignored; requests to disallow interception always pass through.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (!disallowIntercept
            && AppDiModule.infoFlowStateDispatcher.isInfoFlowOpen
            && HiBoardStatus.isInTouch()
        ) {
            Logger.i(TAG, "requestDisallowInterceptTouchEvent refuse because news open")
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }


    /**
     * 更新缩放相关状态，将collapseScale、collapseWidth存入内存用于恢复缩放时使用
     *
     */

    fun updateCollapseScale(collapseScale: Float, collapseWidth: Int) {
        Logger.d(TAG, "updateCollapseScale scale $collapseScale collapseWidth $collapseWidth")
        // The current scale starts at the collapsed scale, so the progress reported here is 0.
        this.collapseScale = collapseScale
        this.currentScale = collapseScale
        this.collapseWidth = collapseWidth
        this.scaleX = collapseScale
        this.scaleY = collapseScale
        AppDiModule.mainNewsManagerProxy?.onScaleChanged(0f, collapseScale)
        invalidateOutline()
    }


    /**
     * 控制页面缩放关联的大小，points逻辑大小，
     *
     */

    fun setCurrentScale(pointsScale: Float) {
        Logger.d(TAG, "setCurrentScale scale $pointsScale collapseScale $collapseScale")
        if (currentScale == pointsScale) {
            return
        }
        currentScale = pointsScale
        // Example: collapseScale 0.8 and pointsScale 0.9 give progress 0.5. A repeated scale
        // returns before any callback.
        val progress = (pointsScale - collapseScale) / (1 - collapseScale)
        AppDiModule.mainNewsManagerProxy?.onScaleChanged(progress, pointsScale)
        AppDiModule.mainNewsManagerProxy?.onScaleProgressChanged(progress)
        scaleX = pointsScale
        scaleY = pointsScale
        invalidateOutline()
    }

    fun getCollapseScale(): Float = collapseScale

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            Logger.d("setDownInNewsLayout true")
            // Returning false on down rejects the whole gesture, so this view gets none of its
            // later events.
            if (AppDiModule.stateHolder.isViewPagerScrolling()) {
                Logger.e(TAG, "viewPager is scroll can not touch")
                return false
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A top-centre pivot keeps the scaling symmetric, which matches the equal side padding in
        // the outline.
        pivotX = width / 2f
        pivotY = 0f
    }

    fun setIsSupportRealTimeBlur(supportRealTimeBlur: Boolean) {
        this.isSupportRealTimeBlur = supportRealTimeBlur
    }

    companion object {
        private const val TAG = "MainNewsLayout"
    }
}
