package unnamed

/**
 * 服务异常
 *
 */
open class ServiceException(
    var errorCode: String?,
    var errorMessage: String?,
    throwable: Throwable? = null,
) : Exception(throwable)
