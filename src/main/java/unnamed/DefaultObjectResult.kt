package unnamed

/**
 * Concrete subclass of hla with type argument Any?, adding no members.
 */
class DefaultObjectResult : hla<Any?>() {}
