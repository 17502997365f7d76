/*
 * Holds an immutable set of attributes, each registered under the slot for its own key, in a table
 * shared through the companion. The companion also caches key-to-index assignments. Operations
 * that build a new set from a list pass it through fromList, so an empty result comes back as the
 * shared EMPTY instance.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class AttributeSet2 private constructor(attributes: List<Attribute<*>>) : AttributeMapBase<Attribute<*>, Attribute<*>>() {

    companion object : AttributeFactory<Attribute<*>, Attribute<*>>() {
        val EMPTY = AttributeSet2(emptyList())

        // Double-checked lookup: only one index is ever stored per key, even under concurrent access
        override fun ConcurrentHashMap<String, Int>.computeIndexIfAbsent(key: String, compute: (String) -> Int): Int {
            // Hits read the map without locking. Only misses take the lock, and that lock is the
            // map itself, so misses on different keys wait on each other.
            return this[key] ?: synchronized(this) {
                this[key] ?: compute(key).also { putIfAbsent(key, it) }
            }
        }

        fun fromList(attributes: List<Attribute<*>>): AttributeSet2 {
            return if (attributes.isEmpty()) EMPTY else AttributeSet2(attributes)
        }
    }
    init {
        for (attribute in attributes) {
            registerValue(attribute.getIndex(), attribute)
        }
    }

    constructor(attribute: Attribute<*>) : this(listOf(attribute))

    override fun getFactory(): AttributeFactory<Attribute<*>, Attribute<*>> = Companion

    fun combine(other: AttributeSet2): AttributeSet2 {
        if (isEmpty() && other.isEmpty()) return this
        
        val result = ArrayList<Attribute<*>>()
        for (i in indices) {
            val attr1 = values[i]
            val attr2 = other.values[i]
            // Slots are paired by index across both sets. When this set has no value at a slot,
            // the other set's value is combined with null. A null result drops the slot.
            val combined = if (attr1 == null) (attr2?.combineWith(attr1)) else attr1.combineWith(attr2)
            if (combined != null) result.add(combined)
        }
        return Companion.fromList(result)
    }

    operator fun contains(attribute: Attribute<*>): Boolean {
        // Only the slot is checked, so any attribute sharing this one's key counts as contained
        // even if its value differs. This is why plus never replaces an existing same-key
        // attribute.
        val index = Companion.computeIndex(attribute.getIndex())
        return values[index] != null
    }

    fun intersect(other: AttributeSet2): AttributeSet2 {
        if (isEmpty() && other.isEmpty()) return this
        
        val result = ArrayList<Attribute<*>>()
        for (i in indices) {
            val attr1 = values[i]
            val attr2 = other.values[i]
            val intersected = if (attr1 == null) (attr2?.intersectWith(attr1)) else attr1.intersectWith(attr2)
            if (intersected != null) result.add(intersected)
        }
        return Companion.fromList(result)
    }

    operator fun plus(attribute: Attribute<*>): AttributeSet2 {
        if (attribute in this) return this
        if (isEmpty()) return AttributeSet2(attribute)
        
        val list = toList()
        return Companion.fromList(list + attribute)
    }

    operator fun minus(attribute: Attribute<*>): AttributeSet2 {
        if (isEmpty()) return this
        val list = values.filter { it != attribute }
        // An unchanged size means no element equalled attribute, so the receiver itself is
        // returned.
        if (list.size == values.size) return this
        return Companion.fromList(list)
    }
}
