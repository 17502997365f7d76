/*
 * Sealed builder type whose three with* setters each return a BaseChainableBuilder so calls can
 * chain, while getSpecification returns the same instance.
 */
package unnamed

sealed class BaseChainableBuilder : AbstractTypeDescriptor() {

    abstract fun withFlag(flag: Boolean): BaseChainableBuilder

    abstract fun withConfig(config: ConfigOption): BaseChainableBuilder

    abstract fun withOptions(options: AttributeSet2): BaseChainableBuilder

    final override fun getSpecification(): BaseChainableBuilder = this
}
