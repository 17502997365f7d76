/*
 * Checked cast: returns value as T when isInstance accepts it, and otherwise throws
 * ClassCastException.
 */
package unnamed

fun <T : Any> TypedInfo<T>.cast(value: Any?): T {
    if (isInstance(value)) {
        @Suppress("UNCHECKED_CAST")
        return value as T
    } else {
        throw ClassCastException("Value cannot be cast to ${typeName()}")
    }
}
