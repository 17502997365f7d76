/*
 * Data-binding adapters for layout XML attributes. Each one does nothing when the bound view is
 * null, and otherwise sets a top margin, a text drawable, the selected state or an image resource.
 */
package com.hihonor.express.presentation.utils

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.PhoneTipsPopper

/**
 * The top margin is set only when the view's layout params are MarginLayoutParams; any other
 * params type is left untouched. The dp value is converted to pixels with the view's context.
 */
@BindingAdapter("layoutMarginTopWithSet")
fun layoutMarginTopWithSet(view: View?, dpValue: Int) {

    if (view?.layoutParams is ViewGroup.MarginLayoutParams) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = dp2px(view.context, dpValue.toFloat())
        }
    }
}

@BindingAdapter("setTextDrawableEnd")
fun setTextDrawableEnd(view: HwTextView?, @DrawableRes drawableRes: Int) {
    if (view != null) {
        // The resource is handed to PhoneTipsPopper.setStartDrawableRes as it is.
        PhoneTipsPopper.setStartDrawableRes(view, drawableRes)
    }
}

/**
 * This shares its Kotlin name with the adapter above. The two are told apart by parameter types
 * and bound to different attributes.
 */
@BindingAdapter("setViewSelect")
fun setTextDrawableEnd(view: View?, selected: Boolean) {
    if (view != null) {
        view.isSelected = selected
    }
}

@BindingAdapter("setImageViewSrc")
fun setImageViewSrc(view: HwImageView?, @DrawableRes drawableRes: Int) {
    view?.setImageResource(drawableRes)
}
