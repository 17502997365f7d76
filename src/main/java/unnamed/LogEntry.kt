/*
 * Pooled record of one logged event's timing, retry count, codes, messages and cause; reset puts
 * every field back to its initial value so a reused instance carries no stale data.
 */
package unnamed

class LogEntry : PoolItem() {
    @FieldMarker
    var startTime: Long = 0L

    @FieldMarker
    var retryCount: Int = 0

    @FieldMarker
    var errorCode: Int = 0

    @FieldMarker
    var statusCode: Int = 0

    @FieldMarker
    var message: String? = null

    @FieldMarker
    var detail: String? = null

    @FieldMarker
    var cause: Throwable? = null

    /**
     * 重置状态
     */
    fun reset() {
        startTime = 0L
        retryCount = 0
        errorCode = 0
        statusCode = 0
        message = null
        detail = null
        cause = null
    }
}
