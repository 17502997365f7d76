/*
 * Closes a resource so that a close failure never replaces an earlier exception; with no prior
 * cause, close errors propagate.
 */
package unnamed

import java.io.Closeable

/**
 * 关闭[closeable]，若已有异常[cause]，则关闭时抛出的异常作为其抑制异常添加
 */
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    if (closeable == null) return
    if (cause == null) {
        closeable.close()
    } else {
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}
