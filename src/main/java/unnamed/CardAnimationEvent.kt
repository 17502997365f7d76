package unnamed

/** The events that drive the scene panel's card animations, as EventPayload carries them. */
enum class CardAnimationEvent {
    CLICK_TO_ANIMATION,
    SCROLL_TO_ANIMATION,
    UPDATE_TO_ANIMATION,
    START_SCROLL,
    FINISH_SCROLL,
    FINISH_OPEN_SCROLL,
    FINISH_CLOSE_SCROLL,
    FINISH_ANIMATION,
    FINISH_OPEN_ANIMATION,
    FINISH_CLOSE_ANIMATION,
    FLOOR_RECREATE,
    UPDATE_CARD_NUMBER
}
