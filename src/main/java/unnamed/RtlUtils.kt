/*
 * Tells whether Resources lay out right-to-left; null resources yield false.
 */
package unnamed

import android.content.res.Resources
import android.view.View

object RtlUtils {
    /**
     * 判断 Resources 布局方向是否为 RTL
     */
    fun isRtl(resources: Resources?): Boolean =
        resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
