package unnamed

/**
 * Reading value before it is assigned throws UninitializedPropertyAccessException.
 */
class ValueHolder3<T : Any> {
    /**
     * The [T] value.
     */
    lateinit var value: T
}
