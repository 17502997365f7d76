package unnamed

/**
 * The feed card that a player layer's listener is told of when the layer binds or unbinds it
 * ([LifecycleListener.onBindCard], [LifecycleListener.onUnbindCard]).
 */
interface FeedItemSource
