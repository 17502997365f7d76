package unnamed

/**
 * Type token for [Any].
 */
private class ObjectHolder : TypeToken<Any>()
