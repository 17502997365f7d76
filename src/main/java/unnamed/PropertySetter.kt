/*
 * A property that writes through setValue, which passes the value to setter.call. The
 * SetterAdapter routes invoke back to setValue on its owning property.
 */
package unnamed

class PropertySetter<V>(
    container: DeclarationContainer,
    descriptor: ContributedFunction
) : PropertyImpl<V>(container, descriptor), SetterProvider {

    /**
     * With PUBLICATION, concurrent first callers may each build an adapter, but only one stored
     * instance is returned afterwards.
     */
    private val setterLazy = lazy(LazyThreadSafetyMode.PUBLICATION) { SetterAdapter(this) }

    override val setter: SetterAdapter<V>
        get() = setterLazy.value

    fun setValue(value: V) {
        setter.call(value)
    }

    class SetterAdapter<R>(
        override val property: PropertySetter<R>
    ) : PropertyBase.Setter<R>(), UnaryFunction<R, Unit> {

        override val typedProperty: PropertySetter<R>
            get() = property

        override fun invoke(value: R) {
            typedProperty.setValue(value)
        }
    }
}
