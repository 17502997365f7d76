package unnamed

/**
 * The name that callers give PanelAction.
 */
typealias SceneStatus = PanelAction
