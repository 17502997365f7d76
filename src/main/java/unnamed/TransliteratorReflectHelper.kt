package unnamed

/**
 * The name that callers give MLFrameworkUtils.
 */
internal typealias TransliteratorReflectHelper = MLFrameworkUtils
