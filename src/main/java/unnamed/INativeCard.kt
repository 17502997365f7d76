package unnamed

/**
 * The name under which the AG card's factory reads the board's native cards: a card with a
 * native service type, whose adapter type is its type followed by that native service type.
 */
typealias INativeCard = ServiceInfo2
