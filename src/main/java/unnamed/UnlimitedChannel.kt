/*
 * Passes the undelivered-element handler to AbstractChannel and adds only fixed buffer-state
 * overrides.
 */
package unnamed

/**
 * 缓冲区状态始终报告为空且已满的 Channel。
 */
internal open class UnlimitedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) :
    AbstractChannel<E>(onUndeliveredElement) {
    override val isBufferAlwaysFull: Boolean get() = true
    override val isBufferFull: Boolean get() = true
    override val isBufferEmpty: Boolean get() = true
    override val isBufferAlwaysEmpty: Boolean get() = true
}
