/*
 * Returns 25 divided by the screen's densityDpi; smoothScrollToTop multiplies this by the pixel
 * distance to get a duration.
 */
package com.hihonor.feed.ui.newsdetailpage

import android.content.Context

internal class SpeedPerPixelProvider(private val context: Context) : () -> Float {
    override fun invoke(): Float {
        return 25.0f / context.resources.displayMetrics.densityDpi
    }
}
