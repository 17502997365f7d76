package unnamed

/**
 * Ids are plain Long values, so the helpers below apply to any Long.
 */
typealias PackedId = Long

/**
 * Example: id 5 with index 1 gives (5 shl 1) + 1 = 11.
 */
internal fun PackedId.packIndexedKey(index: Int) = packIndexed(index)

/**
 * Same result as packIndexed(1).
 */
internal fun PackedId.packFlaggedKey() = packFlagged()

internal fun PackedId.toMicrosKey() = toMicros()
/**
 * 将 id 打包为包含索引信息的 [PackedId]
 */
fun PackedId.packIndexed(index: Int) = packedIdOf((this shl 1) + index)

/**
 * 将 id 打包为包含标识的 [PackedId]
 */
fun PackedId.packFlagged() = packedIdOf((this shl 1) + 1)

/**
 * 数值放大 1000 * 1000 倍
 */
fun PackedId.toMicros() = this * 1000 * 1000
