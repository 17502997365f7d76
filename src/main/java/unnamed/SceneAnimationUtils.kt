package unnamed

/**
 * The name that callers give PageSlideAnimUtil2.
 */
typealias SceneAnimationUtils = PageSlideAnimUtil2
