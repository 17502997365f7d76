package unnamed

import android.view.MotionEvent

/**
 * Follows a card dragged out of the card menu: MainMenuManager reports the drag's start and moves,
 * asks at the drop whether the menu may go (false keeps it suspended while the listener finishes
 * the drop, e.g. with a recover animation), and then tells it that the menu was dismissed.
 */
interface MenuDragListener {
    fun onDragStart() {}

    fun onDragMove(event: MotionEvent, x: Float, y: Float) {}

    fun allowDismiss(): Boolean = true

    fun onDismiss() {}
}
