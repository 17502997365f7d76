package unnamed

/**
 * The states of the scene floor: shut, opening by animation, open, closing by animation, or following
 * the finger (scrolling, and the scroll that closes or opens it). INVALID is the state before the first one.
 */
enum class FloorState {
    INVALID,
    CLOSED,
    OPENING,
    OPENED,
    CLOSING,
    SCROLLING,
    SCROLL_OPEN,
    SCROLL_CLOSE
}
