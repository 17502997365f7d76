/*
 * Turns a lambda from BindingContainer.Builder to Binding into a BindingFactory that calls it on
 * each create.
 */
package unnamed

class LambdaBindingFactory<in C, in A, out T>(private val f: (BindingContainer.Builder) -> Binding<C, A, T>) :
    Binding.BindingFactory<C, A, T> {
    override fun create(builder: BindingContainer.Builder): Binding<C, A, T> {
        return f.invoke(builder)
    }
}
