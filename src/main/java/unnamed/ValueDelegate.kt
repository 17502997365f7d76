/*
 * Read-write delegate that adds setValue to ReadOnlyDelegate's getValue.
 */
package unnamed

interface ValueDelegate<in T, V> : ReadOnlyDelegate<T, V> {
    override fun getValue(thisRef: T, property: PropertyDescriptor<*>): V

    fun setValue(thisRef: T, property: PropertyDescriptor<*>, value: V)
}
