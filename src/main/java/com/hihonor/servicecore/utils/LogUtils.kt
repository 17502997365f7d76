package com.hihonor.servicecore.utils

/**
 * Short logging facade over [Logger]. [tag] names the next entry only; entries without one are
 * written under [DEFAULT_TAG]. Messages are formatted only when arguments are given.
 */
object LogUtils {
    private const val DEFAULT_TAG = "LogUtils"

    private val nextTag = ThreadLocal<String?>()

    fun tag(tag: String?): LogUtils {
        nextTag.set(tag)
        return this
    }

    private fun takeTag(): String {
        val tag = nextTag.get() ?: DEFAULT_TAG
        nextTag.remove()
        return tag
    }

    fun v(message: String?, vararg args: Any?) {
        Logger.v(takeTag(), message, *args)
    }

    fun d(message: String?, vararg args: Any?) {
        Logger.d(takeTag(), message, *args)
    }

    fun i(message: String?, vararg args: Any?) {
        Logger.i(takeTag(), message, *args)
    }

    fun w(message: String?, vararg args: Any?) {
        Logger.w(takeTag(), message, *args)
    }

    fun w(t: Throwable?) {
        Logger.w(t, takeTag(), null)
    }

    fun e(message: String?, vararg args: Any?) {
        Logger.e(takeTag(), message, *args)
    }

    fun e(t: Throwable?) {
        Logger.e(takeTag(), t, null)
    }

    fun e(t: Throwable?, message: String?, vararg args: Any?) {
        Logger.e(takeTag(), t, message, *args)
    }
}
