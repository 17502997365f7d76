package unnamed

/**
 * The multi-scene card that the stack's views, view factories and caches take: the scene card
 * (RelatableItem, the SceneCardInfo with its relations) under the name those callers give it.
 */
typealias CardEntity2 = RelatableItem
