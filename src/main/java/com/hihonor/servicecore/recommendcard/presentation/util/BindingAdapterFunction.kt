/*
 * Data binding adapters that let layout XML set a button's top margin, an image's square size, a
 * view's width or height, drawables, and text from a string resource. The layout adapters read the
 * view's current params, change them and assign them back so the view lays out again. Adapters
 * taking a nullable view do nothing when the view is null.
 */
package com.hihonor.servicecore.recommendcard.presentation.util

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter

import com.hihonor.uikit.hwbutton.widget.HwButton
import com.hihonor.uikit.hwtextview.widget.HwTextView
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

@BindingAdapter("setBtnMarginTop")
@RequiresApi(Build.VERSION_CODES.Q)
fun setBtnMarginTop(button: HwButton?, topMargin: Int) {
    val lp = button?.layoutParams
    // Only MarginLayoutParams carry a top margin, so with any other params type the button is left
    // unchanged.
    if (lp is ViewGroup.MarginLayoutParams) {
        lp.topMargin = topMargin
        // Assigning the params back is what requests a new layout; changing the field alone does
        // not.
        button?.layoutParams = lp
    }
}

@BindingAdapter("setImageWidthAndHeight")
fun setImageWidthAndHeight(view: HwImageView?, size: Int) {
    val layoutParams = view?.layoutParams
    if (layoutParams != null) {
        layoutParams.width = size
        layoutParams.height = size
    }
    view?.layoutParams = layoutParams
}

/**
 * Replaces the standard attribute handling so that a bound float dimension can set the height at
 * runtime.
 */
@BindingAdapter("android:layout_height")
fun setLayoutHeight(view: View, height: Float) {
    val layoutParams = view.layoutParams
    // The float is truncated toward zero, so 48.7f becomes a height of 48 pixels.
    layoutParams.height = height.toInt()
    view.layoutParams = layoutParams
}

@BindingAdapter("android:layout_width")
fun setLayoutWidth(view: View, width: Float) {
    val layoutParams = view.layoutParams
    layoutParams.width = width.toInt()
    view.layoutParams = layoutParams
}

@BindingAdapter("setImageViewDrawable")
fun setImageViewDrawable(view: HwImageView?, res: Drawable?) {
    view?.setImageDrawable(res)
}

@BindingAdapter("setLayoutBackgroundDrawable")
fun setLayoutBackgroundDrawable(view: View?, res: Drawable?) {
    view?.setBackgroundDrawable(res)
}

@BindingAdapter("setTextStrRes")
fun setTextStrRes(view: HwTextView?, @StringRes res: Int) {
    view?.setText(res)
}
