/*
 * Swaps a view's background when the blur pattern toggles top blur. It is transparent while blur
 * is on, and goes back to the background given at construction when blur is off. Bottom blur
 * changes are ignored.
 */
package com.hihonor.feed.ui.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack

/**
 * Toolbar Blur Callback
 */
class ToolbarBlurCallback(private val view: View, private val background: Drawable?) :
    HnBlurCallBack {
    override fun topBlurEnabled() {
        view.background = ColorDrawable(Color.TRANSPARENT)
    }

    override fun topBlurDisabled() {
        view.background = background
    }

    override fun bottomBlurEnabled() {
        // do nothing
    }

    override fun bottomBlurDisabled() {
        // do nothing
    }
}
