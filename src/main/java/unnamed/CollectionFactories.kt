/*
 * Creates new, empty or copied mutable collections behind the plain MutableMap and MutableList
 * interfaces.
 */
package unnamed

import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

object CollectionFactories {

    /**
     * Null keys or values throw NullPointerException.
     */
    fun <K, V> newConcurrentMap(): MutableMap<K, V> =
        ConcurrentHashMap<K, V>()

    fun <T> newLinkedList(): MutableList<T> = 
        LinkedList<T>()

    fun <T> newLinkedListFrom(c: Collection<out T>): MutableList<T> =
        LinkedList(c)
}
