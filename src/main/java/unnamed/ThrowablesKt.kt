/*
 * Two Throwable helpers: one prints the full stack trace, including causes and suppressed
 * exceptions, into an in-memory string; the other adds a suppressed exception through
 * platformImplementations unless it is the same object.
 */
package unnamed

import java.io.PrintWriter
import java.io.StringWriter

/**
 * 将当前异常的堆栈信息转换为字符串。
 *
 * @return 堆栈信息字符串
 */
fun Throwable.stackTraceToString(): String {
    val stringWriter = StringWriter()
    val printWriter = PrintWriter(stringWriter)
    this.printStackTrace(printWriter)
    printWriter.flush()
    return stringWriter.toString()
}

/**
 * 安全地将异常 [exception] 添加为当前异常的抑制异常。
 *
 * @param exception 要添加的异常
 */
fun Throwable.addSuppressedSafely(exception: Throwable) {
    if (this !== exception) {
        platformImplementations.addSuppressed(this, exception)
    }
}
