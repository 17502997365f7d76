package com.hihonor.batterycard.presentation.utils

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.text.TextUtilsCompat
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.util.Locale

object ViewUtils {

    /**
     * These indices follow the order of getCompoundDrawables(): left, top, right, bottom.
     * DRAW_START and DRAW_END are the absolute left and right slots, not relative ones.
     */
    const val DRAW_START = 0
    const val DRAW_TOP = 1
    const val DRAW_END = 2
    const val DRAW_BOTTOM = 3

    /**
     * check view isLayoutRtl
     *
     * @param view view
     * @return Boolean
     */
    // using layoutDirection to replace isLayoutRtl
    fun checkIsLayoutRTL(view: View): Boolean {
        return view.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Whether the default locale uses a right-to-left layout direction.
     */
    fun isLayoutRtl(): Boolean {
        // Reads only the default locale. A view with an explicitly set layout direction can
        // differ, so use checkIsLayoutRTL for a particular view.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Set a drawable object as the content of a HwTextView according to
     * DRAW_START:0 DRAW_TOP:1 DRAW_END:2 DRAW_BOTTOM:3
     *
     * @param index The side to place the drawable at.
     * @param resId The drawable resource ID, 0 removes the drawable.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun HwTextView.setTextDrawable(index: Int, resId: Int) {
        // All four current drawables are read first so only the slot at index is replaced. An
        // index outside 0..3 throws ArrayIndexOutOfBoundsException.
        val drawables: Array<Drawable?> = compoundDrawables
        drawables[index] =
            if (resId == 0) {
                null
            } else {
                resources.getDrawable(resId, context.theme)
            }
        setCompoundDrawablesWithIntrinsicBounds(
            drawables[DRAW_START],
            drawables[DRAW_TOP],
            drawables[DRAW_END],
            drawables[DRAW_BOTTOM]
        )
    }

    /**
     * Set a drawable object at the start of the text of a HwTextView.
     *
     * @param resId The drawable resource ID, 0 removes the drawable.
     */
    fun HwTextView.setTextDrawableStart(resId: Int) {
        // The slots are absolute, so in RTL the start of the text is the right slot, DRAW_END.
        if (isRTL()) {
            setTextDrawable(DRAW_END, resId)
        } else {
            setTextDrawable(DRAW_START, resId)
        }
    }

    /**
     * Set a drawable object at the end of the text of a HwTextView.
     *
     * @param resId The drawable resource ID, 0 removes the drawable.
     */
    fun HwTextView.setTextDrawableEnd(resId: Int) {
        // In RTL the end of the text is the left slot, DRAW_START.
        if (isRTL()) {
            setTextDrawable(DRAW_START, resId)
        } else {
            setTextDrawable(DRAW_END, resId)
        }
    }

    /**
     * Set a drawable object at the top of the text of a HwTextView.
     *
     * @param resId The drawable resource ID, 0 removes the drawable.
     */
    fun HwTextView.setTextDrawableTop(resId: Int) {
        setTextDrawable(DRAW_TOP, resId)
    }

    /**
     * Set a drawable object at the bottom of the text of a HwTextView.
     *
     * @param resId The drawable resource ID, 0 removes the drawable.
     */
    fun HwTextView.setTextDrawableBottom(resId: Int) {
        setTextDrawable(DRAW_BOTTOM, resId)
    }
}
