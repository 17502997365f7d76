/*
 * Declares a factory contract that builds either a full component or a placeholder from the same
 * context, config and callback.
 */
package unnamed

interface ComponentFactory3<A, C> : BaseComponentFactory<A> {

    fun createComponent(componentContext: ComponentContext, config: ComponentConfig, output: CardOperateCallback): C?

    fun createPlaceholder(componentContext: ComponentContext, config: ComponentConfig, output: CardOperateCallback): C?
}
