package unnamed

/**
 * The name that callers give HiBoardSceneLogger.
 */
typealias SceneLogger = HiBoardSceneLogger
