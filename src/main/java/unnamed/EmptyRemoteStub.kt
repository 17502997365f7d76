package unnamed

/**
 * Dummy class
 *
 */
class EmptyRemoteStub : TypeToken2<Any>()
