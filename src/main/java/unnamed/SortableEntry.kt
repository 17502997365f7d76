/*
 * Sorts entries by label, prints them as their label, and decides equality by key and subtitle,
 * with a hash built from those two fields.
 */
package unnamed

/**
 * An entry ordered by its label; equality uses key and subtitle.
 */
class SortableEntry : Comparable<SortableEntry> {
    private lateinit var label: String
    lateinit var key: String
    var subtitle: String? = null

    override fun compareTo(other: SortableEntry): Int {
        return label.compareTo(other.label)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SortableEntry) return false
        val that = other
        if (key != that.key) return false
        return if (subtitle != that.subtitle) false else true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // A null subtitle adds 0; for example, key "a" (hash 97) with no subtitle gives 31 * 97 =
        // 3007.
        result = 31 * result + if (subtitle != null) subtitle.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return label
    }
}
