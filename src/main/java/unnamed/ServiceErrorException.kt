package unnamed

/**
 * 服务器异常
 *
 */
class ServiceErrorException : BaseApiRequest(1009)
