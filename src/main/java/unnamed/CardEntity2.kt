package unnamed

/**
 * The multi-scene card that the stack's views, view factories and caches take: the scene card
 * (SceneCardInfo) under the name those callers give it.
 */
typealias CardEntity2 = SceneCardInfo
