package unnamed

/**
 * The name that callers give ScaleAlphaAnimations.
 */
typealias ScaleAnimHelper = ScaleAlphaAnimations
