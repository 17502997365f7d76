package unnamed

/** A request's failure with the server's error code, as the detail pages name it. */
typealias ApiException = BusinessException
