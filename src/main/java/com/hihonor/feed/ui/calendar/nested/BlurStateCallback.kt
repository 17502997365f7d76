/*
 * Changes the backgrounds of the blur views in the bound calendar layout as the blur widget turns
 * top and bottom blur on or off.
 */
package com.hihonor.feed.ui.calendar.nested

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack
import unnamed.CalendarBinding

internal class BlurStateCallback(binding: CalendarBinding, showExtraBlurView: Boolean, topBlurDisabledCallback: (() -> Unit)?, defaultTopBlurBackground: Drawable?) : HnBlurCallBack
{
    private val binding: CalendarBinding = binding

    private val showExtraBlurView: Boolean = showExtraBlurView

    private val topBlurDisabledCallback: (() -> Unit)? = topBlurDisabledCallback

    private val defaultTopBlurBackground: Drawable? = defaultTopBlurBackground

    // Turning off bottom blur leaves every view unchanged.
    override fun bottomBlurDisabled()
    {
    }

    override fun bottomBlurEnabled()
    {
        if (showExtraBlurView)
        {
            binding.bottomBlurView.background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    // When a callback is supplied, it is used instead of the fallback. Otherwise the top view gets
    // the stored default background, which may be null.
    override fun topBlurDisabled()
    {
        if (null != topBlurDisabledCallback)
        {
            topBlurDisabledCallback.invoke()
        }
        else
        {
            binding.topBlurView.background = defaultTopBlurBackground
        }
    }

    override fun topBlurEnabled()
    {
        binding.topBlurView.background = ColorDrawable(Color.TRANSPARENT)
        // The second top view, like the bottom view, is changed only when the extra blur view flag
        // is set.
        if (showExtraBlurView)
        {
            binding.secondTopBlurView.background = ColorDrawable(Color.TRANSPARENT)
        }
    }
}
