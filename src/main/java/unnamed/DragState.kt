package unnamed

/**
 * The state of the card menu's drag: none, a long press that may turn into a drag, a drag under way,
 * and a drag held while the menu waits.
 */
enum class DragState {
    None,
    PendingDrag,
    Dragging,
    Suspend
}
