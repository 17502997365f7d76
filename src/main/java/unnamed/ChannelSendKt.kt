package unnamed

/**
 * Sends [element] to this channel, blocking the current thread when it cannot be sent right away.
 * When sending fails, a failed result carrying the cause is returned instead of throwing.
 */
fun<E> ChannelCancellation<E>.trySendBlocking(element: E): ChannelResult<UnitObject> {
    // The fast path returns without blocking the thread when the element fits immediately.
    val result = trySend(element)
    if (result.isSuccess) return ChannelResult.success(UnitObject)
    return  runBlockingWithDefaults {
        return@runBlockingWithDefaults  try{
            send(element)
               ChannelResult.success(UnitObject)
        }catch (e:Throwable){
            ChannelResult.closed(e)
        }
    }
}
