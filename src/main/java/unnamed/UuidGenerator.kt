package unnamed

import java.util.UUID

object UuidGenerator {
    /**
     * 生成一个 UUID。
     *
     * @return 生成的 UUID。
     */
    fun generateUuid(): String = UUID.randomUUID().toString()
}
