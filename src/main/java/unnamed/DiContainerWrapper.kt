/*
 * Wraps a DiProvider, delegating the DirectInjector and ContextHolder members to it.
 */
package unnamed

internal class DiContainerWrapper<C>(private val di: DiProvider<C>) :
    ContextualInjector<C>, DirectInjector by di, ContextHolder<C> by di
