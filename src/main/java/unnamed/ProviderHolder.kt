/*
 * Extends ContextAware and adds resolveContext, which returns a ClassDescriptor.
 */
package unnamed

interface ProviderHolder : ContextAware {

    fun resolveContext(): ClassDescriptor
}
