/*
 * Function0 that wraps source in a new SetterProperty.Setter on every invoke.
 */
package unnamed

class StateBuilderProvider(@JvmField val source: SetterProperty<Any, Any, Any>) : Function0<SetterProperty.Setter<Any, Any, Any>> {
    override operator fun invoke(): SetterProperty.Setter<Any, Any, Any> =
        SetterProperty.Setter(source)
}
