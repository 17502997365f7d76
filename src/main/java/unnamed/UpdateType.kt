package unnamed

/**
 * How a scene card changed in an update: not at all, in content, with an animation, or silently.
 */
enum class UpdateType {
    NO_CHANGE,
    CHANGE,
    ANIMATION,
    SILENT
}
