/*
 * Pairs a binding with the name of the module it came from, which may be null.
 */
package unnamed

class BindingInfo<C, A, T>(
    val binding: Binding<C, A, T>,
    val fromModule: String?
)
