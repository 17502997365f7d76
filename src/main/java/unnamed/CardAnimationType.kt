package unnamed

/**
 * Card animation type
 */
enum class CardAnimationType(val value: String) {
    /**
     * Each constant carries its own string code in value, separate from declaration order.
     */
    RESUME("1"),
    SLIDE_IN("2")
}
