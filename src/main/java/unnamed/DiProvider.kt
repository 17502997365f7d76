/*
 * Resolves dependencies by type token and tag, builds a scope for a typed value and exposes the DI
 * instance.
 */
package unnamed

interface DiProvider : CardInfoProvider {
    fun <T> resolve(type: TypeToken4<T>, tag: Any?): T
    fun <T> resolveOrNull(type: TypeToken4<T>, tag: Any?): T?
    fun scopeFor(context: TypedValue3<*>): CardFactoryExtension
    fun getDiInstance(): DI

    fun getDi(): DI = getDiInstance()
}
