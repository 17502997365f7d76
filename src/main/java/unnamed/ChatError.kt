package unnamed

/**
 * @desc 会话错误
 */
data class ChatError(
    val code: String,
    override val message: String?
) : RuntimeException(message)
