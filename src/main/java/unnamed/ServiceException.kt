package unnamed

/**
 * 服务异常
 *
 */
open class ServiceException(
    var errorCode: String?,
    var errorMessage: String?,
    throwable: Throwable? = null,
) : Exception(throwable) {
    /** An express network error: its code and description. */
    constructor(errorType: ErrorType) : this(errorType.code.toString(), errorType.des)
}
