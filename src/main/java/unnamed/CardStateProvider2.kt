/*
 * Describes a card's display state as read-only flags plus an optional BinaryVersion, and includes
 * a fixed fallback implementation.
 */
package unnamed

interface CardStateProvider2 {
    val isExpanded: Boolean
    val isAnimating: Boolean
    val stateValue: BinaryVersion?
    val isVisible: Boolean
    val isLocked: Boolean
    val isDragging: Boolean
    val isEnabled: Boolean

    /**
     * The fallback state is visible but disabled, and not expanded, locked, dragging or animating,
     * with no state value.
     */
    object EmptyCardState : CardStateProvider2 {
        override val isExpanded get() = false
        override val isAnimating get() = false
        override val stateValue: BinaryVersion? get() = null
        override val isVisible get() = true
        override val isLocked get() = false
        override val isDragging get() = false
        override val isEnabled get() = false
    }
}
