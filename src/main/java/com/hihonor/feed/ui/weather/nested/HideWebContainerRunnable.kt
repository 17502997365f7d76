/*
 * When run, gives the activity's ad container the stored layout params and sets it to GONE, so it
 * takes no space in layout.
 */
package com.hihonor.feed.ui.weather.nested

import android.view.View
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern

class HideWebContainerRunnable(
    private val activity: NestedWeatherDetailActivity,
    private val layoutParams: HnBlurBasePattern.LayoutParams
) : Runnable {

    override fun run() {
        activity.binding.let {
            it.adContainer.apply {
                this.layoutParams = this@HideWebContainerRunnable.layoutParams
                visibility = View.GONE
            }
        }
    }
}
