/*
 * Represents a property without a receiver whose value is read through a lazily built Getter. get,
 * invoke and the Getter's own invoke all end in getter.call().
 */
package unnamed

import kotlin.LazyThreadSafetyMode.PUBLICATION

internal open class PropertyImpl<V> : PropertyBase<V>, NoReceiverProperty<V> {

    /**
     * In PUBLICATION mode, concurrent first reads may each build a Getter, but all of them then
     * see the single value that was kept.
     */
    private val getterLazy = lazy(PUBLICATION) { Getter(this) }
    private val javaFieldLazy = lazy(PUBLICATION) { resolveDelegate(delegateSource(), null, null) }

    constructor(
        container: DeclarationContainer,
        descriptor: ContributedFunction
    ) : super(container, descriptor)

    constructor(
        container: DeclarationContainer,
        name: String,
        signature: String,
        boundReceiver: Any?
    ) : super(container, name, signature, boundReceiver)

    override val getterCall: PropertyGetterBase<V>
        get() = getter

    override val getter: Getter<V>
        get() = getterLazy.value

    override operator fun get(): V = getter.call()

    override operator fun invoke(): V = get()

    /**
     * Getter forwards back to its property, so invoking either one gives the same value.
     */
    class Getter<R>(override val property: PropertyImpl<R>) :
        PropertyBase.PropertyGetterBase<R>(), NoReceiverProperty.Getter<R> {

        override val propertyInstance: PropertyImpl<R>
            get() = property

        override fun invoke(): R = propertyInstance.get()
    }
}
