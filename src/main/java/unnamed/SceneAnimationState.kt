package unnamed

/**
 * The name that callers give StatusParams2.
 */
internal typealias SceneAnimationState = StatusParams2
