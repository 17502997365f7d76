/*
 * Start and end map to horizontal edges by layout direction from isRTL: start is left under RTL
 * and right otherwise, and end is the reverse. Each setter writes the same edge its getter reads.
 */
package unnamed

import android.graphics.Rect
import com.hihonor.servicecore.utils.isRTL

fun Rect.getStart(): Int {
    return if (isRTL()) this.left else this.right
}

fun Rect.setStart(start: Int) {
    if (isRTL()) {
        this.left = start
    } else {
        this.right = start
    }
}

fun Rect.setEnd(end: Int) {
   if (isRTL()) {
       this.right = end
   } else {
       this.left = end
   }
}

fun Rect.getEnd(): Int {
    return if (isRTL()) this.right else this.left
}
