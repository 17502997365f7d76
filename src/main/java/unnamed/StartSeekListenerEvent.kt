package unnamed

/**
 * A player's start of a seek, sent to its listeners (event 1015): the video's control layer
 * pauses a playing video until the player is enabled again (event 1008).
 */
class StartSeekListenerEvent : PooledItem(1015)
