/*
 * Implements a readable property that takes one receiver; get and invoke both route through a
 * lazily built Getter and its call. getDelegate lazily resolves a member through
 * computeDelegateMember and passes it to getDelegateValue. Both lazies use PUBLICATION mode, so
 * concurrent first accesses may each compute a value, but only the first stored value is kept.
 */
package unnamed

import java.lang.reflect.Member

/**
 * A readable property that takes one receiver.
 */
internal open class MemberProperty<T, V> : PropertyBase<V>, ReadableProperty<T, V> {

    private val getterLazy: Lazy<Getter<T, V>> = lazy(LazyThreadSafetyMode.PUBLICATION) { Getter(this) }
    private val javaField: Lazy<Member?> = lazy(LazyThreadSafetyMode.PUBLICATION) { computeDelegateMember() }

    constructor(
        container: wf5,
        name: String,
        signature: String,
        boundReceiver: Any?
    ) : super(container, name, signature, boundReceiver)

    constructor(container: wf5, descriptor: yw7) : super(container, descriptor)

    override fun getGetterWrapper() =
        getter
    /**
     * The getter of this property.
     */
    override val getter get() = getterLazy.value

    override fun get(receiver: T) =
        getter.call(receiver)

    /**
     * Passes null as the extra argument, with the receiver as the only target.
     */
    override fun getDelegate(receiver: T) = getDelegateValue(javaField.value, receiver, null)

    override fun invoke(receiver: T) = get(receiver)

    /**
     * Represents the getter of the property [property].
     */
    class Getter<T, V>(override val property: MemberProperty<T, V>) : PropertyBase.PropertyGetterBase<V>(), ReadableProperty.Getter<T, V> {
        // Calls back into property.get, which in turn calls this getter's call, so invoking either
        // the property or its getter yields the same value.
        override fun invoke(receiver: T) = property.get(receiver)
    }
}
