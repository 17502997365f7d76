package unnamed

/**
 * The name that callers give DarkModeUtil.
 */
typealias UiUtils3 = DarkModeUtil
