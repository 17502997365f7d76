/*
 * Formats log messages and hands them to MagicLogger at each level, prefixing every formatted line
 * as tag->message. Each level method drops a null message, then builds its text through
 * getPrintMessageSafely. The error overloads pick different MagicLogger calls depending on whether
 * a throwable and a message are present.
 */
package unnamed

/**
 * 基于标签统一管理日志输出。
 */
abstract class TagLogger {
    /** 当前日志使用的标签。 */
    abstract val tag: String

    private fun getPrintMessageSafely(
        message: String?,
        vararg args: Any?,
    ): String {
        // Formatting is skipped when there are no arguments, so a plain message containing % is
        // logged verbatim. A format failure, such as "%d" with a string argument, logs the
        // exception's message in place of the text.
        try {
            var localMessage = message ?: ""
            val safeArgs = args
            if (message.isNullOrEmpty() || safeArgs.isEmpty()) {
                return localMessage
            }
            val formatted = String.format(message, *args)
            localMessage = formatted
            return localMessage
        } catch (e: Exception) {
            return e.message ?: ""
        }
    }

    fun d(
        message: String?,
        vararg args: Any?,
    ) {
        if (message == null) {
            return
        }
        // For example, with tag "Net", d("code=%d", 404) emits Net->code=404.
        MagicLogger.debug(tag, "$tag->${getPrintMessageSafely(message, *args)}")
    }

    fun e(
        message: String?,
        vararg args: Any?,
    ) {
        if (message == null) {
            return
        }
        MagicLogger.errorMessage(tag, "$tag->${getPrintMessageSafely(message, *args)}")
    }

    fun i(
        message: String?,
        vararg args: Any?,
    ) {
        if (message == null) {
            return
        }
        MagicLogger.infoToFile(tag, "$tag->${getPrintMessageSafely(message, *args)}")
    }

    fun v(
        message: String?,
        vararg args: Any?,
    ) {
        if (message == null) {
            return
        }
        MagicLogger.verbose(tag, "$tag->${getPrintMessageSafely(message, *args)}")
    }

    fun w(
        message: String?,
        vararg args: Any?,
    ) {
        if (message == null) {
            return
        }
        MagicLogger.warn(tag, "$tag->${getPrintMessageSafely(message, *args)}")
    }

    fun e(
        message: String?,
        exception: Throwable,
    ) {
        // The message, or the tag when the message is null, goes out with the exception but with
        // no tag-> prefix and no formatting.
        MagicLogger.error(message ?: tag, exception)
    }

    fun e(
        throwable: Throwable?,
        message: String?,
        vararg args: Any?,
    ) {
        if (throwable != null) {
            if (message != null) {
                MagicLogger.error(tag, throwable, "$tag->${getPrintMessageSafely(message, *args)}")
            } else {
                // throwable is smart-cast to non-null here, so this call resolves to e(String?,
                // Throwable) and logs the tag with the exception.
                e(tag, throwable)
            }
        } else {
            if (message != null) {
                MagicLogger.errorMessage(tag, "$tag->${getPrintMessageSafely(message, *args)}")
            } else {
                // 无消息时把标签作为格式串、空异常作为参数输出
                e(tag, throwable)
            }
        }
    }

    fun e(throwable: Throwable?) {
        MagicLogger.error(tag, throwable)
    }
}
