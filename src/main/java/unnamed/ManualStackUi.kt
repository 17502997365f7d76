package unnamed

import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import java.util.UUID

/** Geometry and ids for the manual card stacks: where views are on screen, new group ids. */
object ManualStackUi {

    @get:JvmName("instanceValue")
    val instance: ManualStackUi
        get() = this

    /** The view's bounds in screen coordinates. */
    @JvmStatic
    fun getViewRect(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }

    /** How far the centre of [view] lies from the top-left corner of [anchor] on screen. */
    @JvmStatic
    fun centerOffset(view: View, anchor: View?): PointF {
        val rect = getViewRect(view)
        val origin = anchor?.let { getViewRect(it) } ?: Rect()
        return PointF(rect.exactCenterX() - origin.left, rect.exactCenterY() - origin.top)
    }

    /** A new id for a card group that the user builds by dragging. */
    @JvmStatic
    fun generateRandomId(): String = UUID.randomUUID().toString()
}
