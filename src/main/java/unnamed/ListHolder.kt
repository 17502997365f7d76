/*
 * Value-class accumulator whose backing value grows from absent to one element to a list.
 */
package unnamed

import java.util.ArrayList

/**
 * Holds either nothing, a single element, or an ArrayList of elements.
 */
inline class ListHolder<E>(private val holder: Any? = null) {

    @Suppress("UNCHECKED_CAST")
    fun appendElement(element: E): ListHolder<E> {
        // Empty plus a gives a; adding b builds the list [a, b]; adding c appends in place, and
        // every holder sharing that list sees it.
        return when (holder) {
            null -> ListHolder(element)
            is ArrayList<*> -> {
                (holder as ArrayList<E>).add(element)
                ListHolder(holder)
            }
            else -> {
                val list = ArrayList<E>(4)
                list.add(holder as E)
                list.add(element)
                ListHolder(list)
            }
        }
    }
}
