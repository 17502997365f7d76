/*
 * Swaps the top blur view's background as the blur pattern toggles top blur; bottom blur changes
 * are ignored.
 */
package com.hihonor.feed.ui.weather.nested

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack
import unnamed.BaseWeatherBinding

class TopBlurBackgroundCallback(
    private val binding: BaseWeatherBinding,
    private val background: Drawable
) :
    HnBlurCallBack {
    override fun bottomBlurDisabled() {
    }

    override fun bottomBlurEnabled() {
    }

    /**
     * Without blur the supplied drawable is shown; with blur it becomes transparent so the blur
     * effect shows through.
     */
    override fun topBlurDisabled() {
        binding.topBlurView.background = background
    }

    override fun topBlurEnabled() {
        binding.topBlurView.background = (ColorDrawable(Color.TRANSPARENT))
    }
}
