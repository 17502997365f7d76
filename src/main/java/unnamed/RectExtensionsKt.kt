/*
 * Sets the rect's left edge in RTL layouts and its right edge otherwise.
 */
package unnamed

import android.graphics.Rect
import com.hihonor.servicecore.utils.isRTL

fun Rect.setStartSide(value: Int) {
    //根据是否RTL设置left/right
    if (isRTL()) {
        this.left = value
    } else {
        this.right = value
    }
}
