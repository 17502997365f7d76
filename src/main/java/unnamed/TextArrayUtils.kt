package unnamed

/**
 * Array helpers of the text search: a value put at an index of an array that grows (doubling)
 * when the index lies past its end, and the Chinese-character test.
 */
object TextArrayUtils {

    /** CJK unified ideographs (with extension A) and CJK compatibility ideographs. */
    fun isChineseChar(c: Char): Boolean {
        val block = Character.UnicodeBlock.of(c)
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
            block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
            block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
    }

    /** Puts value at index; the array returned is the given one, or a doubled copy when index >= size. */
    fun putCharGrowing(array: CharArray, value: Char, size: Int, index: Int): CharArray {
        val target = if (index >= size) array.copyOf(maxOf(size * 2, index + 1)) else array
        target[index] = value
        return target
    }

    fun putIntGrowing(array: IntArray, value: Int, size: Int, index: Int): IntArray {
        val target = if (index >= size) array.copyOf(maxOf(size * 2, index + 1)) else array
        target[index] = value
        return target
    }
}
