/*
 * Returns the payload first and the command second. The payload is null when the command declares
 * none.
 */
package unnamed

import java.io.InputStream

/**
 * 从流中读取批量命令；若其带有负载，则继续读取负载。读取结束后关闭流。
 */
fun InputStream.readProtoPair(): Pair<BatchPayload?, BatchCommand> = this.use {
    val batchCmd = BatchCommand.parseDelimitedFrom(this)
    val payload = if (batchCmd.hasPayload()) {
        // The registry is built and prepared only when a payload follows, and it must be
        // initialised before readFrom uses it.
        val extensionRegistry = ParserRegistry.create()
        ReflectUtils.ensureInit(extensionRegistry)
        BatchPayload.readFrom(this, extensionRegistry)
    } else {
        null
    }
    payload to batchCmd
}
