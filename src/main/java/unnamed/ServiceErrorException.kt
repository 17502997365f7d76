package unnamed

/**
 * 服务器异常 (the players send it when the engine is prepared, event 1009)
 *
 */
class ServiceErrorException : PooledItem(1009)
