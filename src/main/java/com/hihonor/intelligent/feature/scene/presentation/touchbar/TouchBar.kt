/*
 * Draws a three-point polyline that morphs from a flat line across half the view's height into a
 * shape whose middle point rises and whose ends drop. onMeasure turns fixed width and height
 * ratios into pixel anchors once. updatePath interpolates each point between its start and end
 * anchors and redraws, and onDraw paints only that path. The last progress is kept as fraction so
 * animators can resume from it.
 */
package com.hihonor.intelligent.feature.scene.presentation.touchbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import unnamed.Logger
import unnamed.createTouchBarPaint

internal class TouchBar(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {

    private val path by lazy {
        Path()
    }

    private val paint by lazy {
        createTouchBarPaint(context)
    }

    /**
     * Draws only the path; the superclass image drawing is not called.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.drawPath(path, paint)
    }

    private var sizeInitialized: Boolean = false

    private var leftStartX = 0f
    private var leftStartY = 0f

    private var midStartX = 0f
    private var midStartY = 0f

    private var rightStartX = 0f
    private var rightStartY = 0f

    private var leftEndX = 0f
    private var leftEndY = 0f

    private var midEndX = 0f
    private var midEndY = 0f

    private var rightEndX = 0f
    private var rightEndY = 0f


    private var fraction: Float = 0f

    fun getFraction(): Float {
        return fraction
    }

    fun setFraction(fraction: Float) {
        this.fraction = fraction
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Logger.instance.logIfDebug("width=$measuredWidth height=$measuredHeight")

        // Anchors are computed only on the first measure, so later size changes keep the first
        // size; before then all anchors are 0 and updatePath yields a path collapsed at the
        // origin.
        if (!sizeInitialized) {
            sizeInitialized = true

            leftStartX = 0.07f
            leftStartY = 0.50f

            midStartX = 0.50f
            midStartY = 0.50f

            rightStartX = 0.93f
            rightStartY = 0.50f

            leftEndX = 0.07f
            leftEndY = 0.64f

            midEndX = 0.50f
            midEndY = 0.33f

            rightEndX = 0.93f
            rightEndY = 0.64f

            leftStartX = leftStartX * measuredWidth
            leftStartY = leftStartY * measuredHeight

            midStartX = midStartX * measuredWidth
            midStartY = midStartY * measuredHeight

            rightStartX = rightStartX * measuredWidth
            rightStartY = rightStartY * measuredHeight

            leftEndX = leftEndX * measuredWidth
            leftEndY = leftEndY * measuredHeight

            midEndX = midEndX * measuredWidth
            midEndY = midEndY * measuredHeight

            rightEndX = rightEndX * measuredWidth
            rightEndY = rightEndY * measuredHeight
        }
    }

    fun updatePath(progress: Float) {
        Logger.instance.logIfDebug("scrollInvalidate fraction=$progress")
        this.fraction = progress

        // Each point is a linear blend; e.g. in a 100×50 view at progress 0.5, leftY is 25 + (32 −
        // 25) × 0.5 = 28.5 and midY is 25 + (16.5 − 25) × 0.5 = 20.75.
        val leftX = leftStartX + (leftEndX - leftStartX) * progress
        val leftY = leftStartY + (leftEndY - leftStartY) * progress
        val midX = midStartX + (midEndX - midStartX) * progress
        val midY = midStartY + (midEndY - midStartY) * progress

        // Reset before rebuilding so segments from earlier frames do not pile up.
        path.reset()
        path.moveTo(leftX, leftY)
        path.lineTo(midX, midY)

        val rightX = rightStartX + (rightEndX - rightStartX) * progress
        val rightY = rightStartY + (rightEndY - rightStartY) * progress
        path.lineTo(rightX, rightY)

        // Schedules onDraw so the new path is shown.
        invalidate()
    }
}
