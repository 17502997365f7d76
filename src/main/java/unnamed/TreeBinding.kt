/*
 * A BindingInfo that also carries a DependencyRegistry, exposed as internal.
 */
package unnamed

internal class TreeBinding<C, A, T>(
    binding: Binding<C, A, T>,
    fromModule: String?,
    internal val tree: DependencyRegistry,
) : BindingInfo<C, A, T>(binding, fromModule)
