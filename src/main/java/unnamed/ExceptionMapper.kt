package unnamed

/**
 * Turns what a feed request threw into the BusinessException that the repositories raise
 * (BaseRepository.postRequest): a BusinessException stays as it is; any other keeps its message,
 * with no server code.
 */
object ExceptionMapper {
    fun toBusinessException(e: Exception): BusinessException =
        e as? BusinessException ?: BusinessException(null, e.message ?: e.javaClass.simpleName)
}
