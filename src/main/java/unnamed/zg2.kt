package unnamed

import java.io.Serializable

/**
 * A list of the enum entries associated with enum class `T`.
 */
class zg2<T : Enum<T>>(private val entries: Array<T>) : a1<T>(), wg2<T>, Serializable {

    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        a1.b(index, entries.size)
        return entries[index]
    }

    /**
     * Relies on entries being in ordinal order. A value whose ordinal slot holds another entry
     * gives -1.
     */
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    /**
     * Each enum value appears at most once, so the last index equals the first.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    override fun contains(element: T): Boolean = entries.getOrNull(element.ordinal) == element

    // Serialized through a proxy that holds the entries
    private fun writeReplace(): Any = ah2(entries)
}
