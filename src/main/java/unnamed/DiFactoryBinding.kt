/*
 * Binding that makes a new value on each call: bindFunction returns a lambda that runs the creator
 * with the given DirectDI and the call's argument, and nothing is cached.
 */
package unnamed

class DiFactoryBinding<in C, in A, out T : Any>(
    override val contextType: TypeToken4<in C>,
    private val argType: TypeToken4<in A>,
    private val createdType: TypeToken4<out T>,
    private val creator: DirectDI<C>.(A) -> T
) : Binding<C, A, T> {
    override val inputType get() = argType
    override val outputType get() = createdType

    override fun bindFunction(key: DI.Key<in C, in A, out T>, di: DirectDI<C>): (A) -> T {
        return { creator(di, it) }
    }

    override fun describe(): String {
        return "factory"
    }
}
