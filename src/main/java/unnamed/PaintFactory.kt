/*
 * Supplies a new anti-aliased Paint each time the object is invoked.
 */
package unnamed

import android.graphics.Paint

object PaintFactory : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            isAntiAlias = true
        }
    }

}
