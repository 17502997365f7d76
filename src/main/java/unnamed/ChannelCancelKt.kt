package unnamed

import java.util.concurrent.CancellationException

/**
 * 取消Channel的内部方法
 */
public fun ReceiveChannel<*>.cancelChannel(cause: Throwable?) {
    // A CancellationException is passed through as is. Any other failure is wrapped with the
    // original as its cause, and null cancels without a cause.
    val exception = if (cause != null) {
        // Consume failed, and we shall mark it as cancelled with the original exception
        cause as? CancellationException
            ?: createCancellationException("Channel was consumed, consumer had failed", cause)
    } else {
        // Consume was successful
        null
    }
    cancel(exception)
}
