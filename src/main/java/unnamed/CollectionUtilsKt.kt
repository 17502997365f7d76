/*
 * Extension helpers that flatten nested iterables into one new list, and report a size only when
 * the receiver is a Collection.
 */
package unnamed

public fun <T> Iterable<Iterable<T>>.flatten(): List<T> {
    val result = ArrayList<T>()
    for (element in this) {
        ChoiceCacheUtils.addAll(result, element)
    }
    return result
}

fun <T> Iterable<T>.sizeOrDefault(defaultValue: Int): Int =
    if (this is Collection<*>) this.size else defaultValue

fun <T> Iterable<T>.sizeOrNull(): Int? = if (this is Collection<*>) this.size else null
