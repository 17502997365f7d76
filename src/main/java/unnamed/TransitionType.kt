/*
 * Lists transition events for animations, scrolling, card count updates, floor recreation and the
 * completion of open and close steps.
 */
package unnamed

enum class TransitionType {
    CLICK_TO_ANIMATION,
    UPDATE_TO_ANIMATION,
    SCROLL_TO_ANIMATION,
    FINISH_ANIMATION,
    START_SCROLL,
    FINISH_SCROLL,
    UPDATE_CARD_NUMBER,
    FLOOR_RECREATE,

    FINISH_CLOSE_ANIMATION,
    FINISH_CLOSE_SCROLL,
    FINISH_OPEN_ANIMATION,
    FINISH_OPEN_SCROLL;
}
