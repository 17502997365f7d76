/*
 * The property acts as a two-argument function: invoking it forwards to call2, which gets the
 * getter and calls its call with both receivers. The getter is built once, on first use. The
 * nested getter holds a reference back to its owning property, and invoking the getter also goes
 * through that property's call2, so both entry points end in the same getter call.
 */
package unnamed

/**
 * A property read with two receivers through its lazily created getter.
 */
open class AccessorProperty<D, E, out V>(
    container: wf5,
    descriptor: yw7
) : PropertyBase<V>(container, descriptor), (D, E) -> V {

    /**
     * PUBLICATION mode may let threads that race each build a getter, but value then always
     * returns the first one stored.
     */
    private val getterHolder = lazy(LazyThreadSafetyMode.PUBLICATION) { PropertyGetter(this) }
    private val memberHolder = lazy(LazyThreadSafetyMode.PUBLICATION) { computeMember() }

    override val getter
        get() = getGetterImpl()

    open fun call2(param1: D, param2: E): V = getGetterImpl().call(param1, param2)

    override fun getGetterImpl(): PropertyGetter<D, E, V> {
        return getterHolder.value
    }

    override fun invoke(param1: D, param2: E): V = call2(param1, param2)

    class PropertyGetter<D, E, out V>(
        property: AccessorProperty<D, E, V>
    ) : PropertyBase.PropertyGetterBase<V>(), (D, E) -> V {

        private val ownerProperty: AccessorProperty<D, E, V> = property

        override val property
            get() = getOwnerProperty()

        override fun getOwnerProperty(): AccessorProperty<D, E, V> {
            return ownerProperty
        }

        override fun invoke(param1: D, param2: E): V = getOwnerProperty().call2(param1, param2)
    }
}
