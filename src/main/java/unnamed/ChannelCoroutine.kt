/*
 * Ties the channel's closing to the coroutine's end.
 */
package unnamed

/**
 * 通道协程：正常完成时关闭通道，被取消时以取消原因关闭通道。
 */
class ChannelCoroutine<E>(
    parentContext: CoroutineContextBase2,
    channel: ChannelBuffer<E>
) : ChannelCoroutine2<E>(parentContext, channel, initParentJob = true, active = true), MutableCollectionView<E> {

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // close returns false when the channel was already closed; the cause then goes to the
        // exception handler unless it was already handled.
        if (!_channel.close(cause) && !handled) // if it was not closed normally
            handleCoroutineException(context, cause)
    }

    override val isActive: Boolean
        get() = super<ChannelCoroutine2>.isActive

    override fun onCompleted(value: Unit) {
        _channel.close()
    }
}
