package unnamed

/** A failed express service call, thrown by the express repositories with its [ErrorType]. */
class ExpressException(errorType: ErrorType) : Exception(errorType.name)
