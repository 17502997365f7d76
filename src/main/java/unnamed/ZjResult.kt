package unnamed

/**
 * The name that callers give ResponseCode.
 */
typealias ZjResult = ResponseCode
