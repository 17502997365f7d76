/*
 * Declares a message bridge and its nested callback types. The bridge sends bytes through a Sink
 * and receives them through a ChannelFactory, which finds or creates sinks for a destination
 * connection and name. Sinks open streams that return SessionListener objects. Listeners and
 * channel handlers can in turn return further listeners for a given ClassId.
 */
package unnamed

interface MessageBridge {

    fun getClassId(): ClassId

    fun getKey(): String

    fun getSession(): Session

    fun sendMessage(sink: Sink, buffer: ByteArray?)

    fun receiveMessage(channelFactory: ChannelFactory, data: ByteArray?)

    interface SessionListener {
        fun onPayload(sender: Connection2?, fd: Any?)
        fun release()
        fun onBind(sender: Connection2?, receiver: ClassId, connection: Connection2)
        fun getChannel(acceptor: Connection2?): ChannelHandler?
        fun openChannel(sender: Connection2?, channel: ClassId): SessionListener?
        fun onMessage(sender: Connection2?, message: MessageType)
    }

    interface Sink {
        fun openStream(channel: ClassId, connection: Payload): SessionListener?
        fun close()
    }

    interface ChannelHandler {
        fun close()
        fun getChannelFor(channel: ClassId): SessionListener?
        fun onReceive(fd: Any?)
        fun bind(channel: ClassId, connection: Connection2)
        fun onError(error: MessageType)
    }

    interface ChannelFactory {
        fun findChannel(destination: Connection2, destName: String): ExtendedSink?
        fun createChannel(destination: Connection2, destName: String, destInfo: Any?): Sink?
    }

    /**
     * Opening a stream here also takes a size. findChannel returns this subtype, while
     * createChannel returns a plain Sink.
     */
    interface ExtendedSink: Sink {
        fun openSizedStream(
            size: Int,
            channel: ClassId,
            connection: Payload
        ): SessionListener?
    }
}
