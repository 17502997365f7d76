package unnamed

/**
 * 错误码为1006的异常
 * */
class Error1006Exception: PooledItem(1006)
