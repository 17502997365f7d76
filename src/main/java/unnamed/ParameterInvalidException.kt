package unnamed

/** Thrown by [AnimScene] when a scene or one of its parameters cannot be read. */
class ParameterInvalidException(message: String? = null) : Exception(message)
