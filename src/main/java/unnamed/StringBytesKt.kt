/*
 * Concatenates strings into bytes, one per char, keeping only each char's low eight bits.
 */
package unnamed

inline fun concatToBytes(vararg strings: String): ByteArray {
    val length = strings.sumOf { it.length }
    val result = ByteArray(length)
    var index = 0
    strings.forEach { s ->
        s.forEach {
            result[index++] = it.code.toByte()
        }
    }
    return result
}
