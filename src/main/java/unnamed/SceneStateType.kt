package unnamed

/**
 * The name that callers give PanelAction.
 */
typealias SceneStateType = PanelAction
