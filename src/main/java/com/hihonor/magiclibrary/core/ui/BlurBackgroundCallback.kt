/*
 * Blur callback that makes the given view's background transparent while top blur is on, and
 * restores the drawable captured at construction when it turns off. Bottom blur events are
 * ignored. bindBlurBackground creates it with the view's original background.
 */
package com.hihonor.magiclibrary.core.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack

/**
 * BlurBackgroundCallback
 *
 * @param view view
 * @param background background
 */
class BlurBackgroundCallback(private val view: View, private val background: Drawable?) :
    HnBlurCallBack {

    override fun topBlurEnabled() {
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        view.background = colorDrawable
    }

    override fun topBlurDisabled() {
        view.background = background
    }

    override fun bottomBlurEnabled() {
        // no op
    }

    override fun bottomBlurDisabled() {
        // no op
    }
}
