package unnamed

/**
 * A base interface for all properties whose value can be read and modified.
 */
public interface PropertySetter2<T, V> : ReadableProperty2<T, V>, SetterProvider<V> {

    /**
     * A property setter with the receiver.
     */
    public val setter: SetterFunction<T, V>

    /**
     * A property setter that takes the property [value] and sets it with the given [receiver].
     *
     * @see SetterProvider
     */
    public operator fun set(receiver: T, value: V)

    /**
     * A marker interface for all setters that take two parameters.
     */
    public interface SetterFunction<T, V> : SetterProvider.Setter<V>, Function2<T, V, Unit>
}
