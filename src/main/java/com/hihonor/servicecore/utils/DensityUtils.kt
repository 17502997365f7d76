/*
 * Converts between dp and px using the system display density.
 */
package com.hihonor.servicecore.utils

import android.content.res.Resources

object DensityUtils {

    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adds 0.5 and truncates to round, so 10 dp at density 2.75 gives 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dp2px(dpValue: Int): Int = dp2px(dpValue.toFloat())

    fun px2dp(pxValue: Int): Float {
        val scale = Resources.getSystem().displayMetrics.density
        return pxValue / scale
    }
}
