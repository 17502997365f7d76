/*
 * A reflective property that adds writing to MemberProperty. Calling set goes through a
 * PropertySetter that is created lazily and holds a reference back to the property, and that
 * setter's invoke in turn calls the property's set. Both constructors pass their arguments
 * straight to the base class.
 */
package unnamed

class ReflectiveMutableProperty<T, V> : MemberProperty<T, V>, MutableMemberProperty<T, V> {

    // setter is created on first access
    private val setterLazy = lazy(LazyThreadSafetyMode.PUBLICATION) { PropertySetter(this) }

    constructor(
        container: DeclarationContainer,
        name: String,
        signature: String,
        boundReceiver: Any?
    ) : super(container, name, signature, boundReceiver)

    constructor(container: DeclarationContainer, descriptor: ContributedFunction) : super(container, descriptor)

    /**
     * In PUBLICATION mode, concurrent first reads may each build a setter, but every caller
     * receives the single instance that was stored first.
     */
    override val setter: PropertySetter<T, V>
        get() = setterLazy.value

    override fun set(receiver: T, value: V) {
        setter.call(receiver, value)
    }

    class PropertySetter<T, V>(
        override val property: ReflectiveMutableProperty<T, V>
    ) : BaseProperty.Setter<V>(), MutableMemberProperty.Setter<T, V> {

        /**
         * Calling the setter directly is routed back to the owning property's set.
         */
        override fun invoke(receiver: T, value: V) {
            property.set(receiver, value)
        }
    }
}
