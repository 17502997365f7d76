/*
 * Draws a loading skeleton: a flat fill of the card background colour, then light-grey pill-shaped
 * bars in four rows. Every size comes from a grid that splits the view into 32 units across and 32
 * down, so the layout scales with the view's measured size.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.hihonor.hiboard.R
import com.hihonor.intelligent.widget.MetaBgLayout

@SuppressLint("ViewConstructor")
class PlaceHolderView(context: Context) : MetaBgLayout(context) {

    private var bgColor = context.getColor(R.color.magic_card_bg)

    private val paint = Paint().apply {
        color = Color.LTGRAY
    }

    init {
        setBackgroundColor(bgColor)
    }

    fun drawSkeleton(canvas: Canvas) {
        // 背景
        canvas.drawColor(bgColor)
        // These locals shadow the view's width and height and hold one grid unit each; a 640 px
        // wide view gives 640 shr 5 = 20 px.
        val width = width shr 5
        val height = height shr 5
        // Each bar is two units tall, so a radius of half a unit rounds the corners only partly.
        val cornerSize = height / 2f

        // 第一排
        var topPosition = height * 6f
        // A two-unit left margin; bars in the first row span units 2–8, 10–20 and 22–26.
        var offset = width * 2
        canvas.drawRoundRect(
            offset * 1f,
            topPosition,
            offset + width * 6f,
            topPosition + height * 2f,
            cornerSize,
            cornerSize,
            paint
        )

        canvas.drawRoundRect(
            offset * 5f,
            topPosition,
            offset * 5 + width * 10f,
            topPosition + height * 2f,
            cornerSize,
            cornerSize,
            paint
        )

        canvas.drawRoundRect(
            offset * 11f,
            topPosition,
            offset * 11 + width * 4f,
            topPosition + height * 2f,
            cornerSize,
            cornerSize,
            paint
        )

        // 第二排
        topPosition = (this.height / 2).toFloat() - height * 4f
        canvas.drawRoundRect(
            offset * 1f,
            topPosition,
            offset + width * 20f,
            topPosition + height * 2f,
            cornerSize,
            cornerSize,
            paint
        )

        topPosition += height * 3f
        canvas.drawRoundRect(
            offset * 1f,
            topPosition,
            offset + width * 6f,
            topPosition + height * 2f,
            cornerSize,
            cornerSize,
            paint
        )

        // 第三排
        topPosition += height * 4f
        canvas.drawRoundRect(
            offset * 1f,
            topPosition,
            offset + width * 12f,
            topPosition + height * 2f,
            cornerSize,
            cornerSize,
            paint
        )

        // 第四排
        topPosition += height * 5f
        canvas.drawRoundRect(
            offset * 1f,
            topPosition,
            offset + width * 16f,
            topPosition + height * 2f,
            cornerSize,
            cornerSize,
            paint
        )
    }

    /**
     * Nothing else is drawn here; the skeleton replaces the layout's own drawing.
     */
    override fun onDraw(canvas: Canvas) {
        drawSkeleton(canvas)
    }

}
