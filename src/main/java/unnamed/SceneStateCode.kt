package unnamed

/**
 * The name that callers give PanelAction.
 */
typealias SceneStateCode = PanelAction
