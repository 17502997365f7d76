package unnamed

/** Hex text of bytes, two lower-case digits a byte (0x0f, 0xa0 give "0fa0"). */
object HexStrings {
    private val DIGITS = "0123456789abcdef".toCharArray()

    fun encodeHex(bytes: ByteArray): CharArray {
        val out = CharArray(bytes.size * 2)
        bytes.forEachIndexed { i, b ->
            out[i * 2] = DIGITS[(b.toInt() shr 4) and 0x0F]
            out[i * 2 + 1] = DIGITS[b.toInt() and 0x0F]
        }
        return out
    }
}
