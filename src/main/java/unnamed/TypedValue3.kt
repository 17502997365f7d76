/*
 * Pairs a value with a TypeToken4 for C or any supertype of C; create returns the Value data
 * class.
 */
package unnamed

internal interface TypedValue3<C : Any> {
    val type: TypeToken4<in C>
    val value: C

    /**
     * As a data class, Value instances are equal only when both the token and the value are equal.
     */
    data class Value<C : Any>(
        override val type: TypeToken4<in C>,
        override val value: C
    ) : TypedValue3<C>

    companion object {
        fun <T : Any> create(type: TypeToken4<in T>, value: T): TypedValue3<T> {
            return Value(type, value)
        }
    }
}
