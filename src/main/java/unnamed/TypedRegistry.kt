package unnamed

abstract class TypedRegistry<K, V> : Iterable<V> {
    protected abstract val storage: MutableIndexedList<V>

    protected abstract val keyIndex: AttributeFactory<K, V>

    protected abstract fun put(key: String, value: V)

    /**
     * Registers [value] under the type name of [tClass].
     */
    fun putByType(
        tClass: TypedInfo<out K>,
        value: V,
    ) {
        // typeName() must not return null. A null throws NullPointerException here.
        put(tClass.typeName()!!, value)
    }

    /** Determines whether the registry contains any records. */
    val isEmpty get() = storage.size() == 0

    /** Provides the iterator over all registered elements. */
    final override operator fun iterator(): Iterator<V> = storage.iterator()

    /**
     * Reads the value stored in the registry at [index].
     */
    @Suppress("UNCHECKED_CAST")
    abstract class RegistryDelegate<K, V, out T : V>(private val index: Int) {
        // The cast is unchecked. A value of the wrong type at this index fails later, where it is
        // used, not here. The index must be within storage.
        fun getValue(
            thisRef: TypedRegistry<K, V>,
        ): T? = thisRef.storage[index] as T
    }
}
