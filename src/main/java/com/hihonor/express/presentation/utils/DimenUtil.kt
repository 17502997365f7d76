/*
 * Converts dp to pixels using the system display metrics, not the app's own resources.
 */
package com.hihonor.express.presentation.utils

import android.content.res.Resources
import android.util.TypedValue

object DimenUtil {


    /**
     * dp转px，上0.5
     * @param dp dp值
     * @return px值
     */
    fun dp2px(dp: Int): Int {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        ) + UP_SIZE).toInt()
    }

    private const val UP_SIZE = 0.5f
}
