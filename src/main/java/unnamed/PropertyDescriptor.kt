package unnamed

/**
 * Represents a class member that has a val or a var modifier.
 */
interface PropertyDescriptor<out V> : ReflectableCallable<V> {
    /**
     * Gets the getter of this property.
     */
    val getter: PropertyGetter<V>

    /**
     * Returns `true` if the property is a const.
     */
    val isConst: Boolean

    /**
     * Returns `true` if the property is lateinit.
     */
    val isLateinit: Boolean

    /**
     * Represents a getter of a property.
     */
    interface PropertyGetter<out V> : PropertyAccessor<V>, FunctionInfo<@UnsafeVariance V>

    /**
     * Represents a property accessor.
     */
    interface PropertyAccessor<out V> {
        /**
         * Gets the property of this property accessor.
         *
         * @return the property of this property accessor.
         */
        val property: PropertyDescriptor<V>
    }
}
