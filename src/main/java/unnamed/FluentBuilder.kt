/*
 * Builder interface exposing its parent builder and a config step that may return null.
 */
package unnamed

interface FluentBuilder: BaseBuilder {
    val parent: FluentBuilder
    fun withConfig(config: FluentConfig): FluentBuilder?
}
