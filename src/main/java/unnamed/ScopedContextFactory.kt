/*
 * StreamConverter whose convert passes the extension and the context straight to the supplied
 * factory lambda and returns its result, which may be null.
 */
package unnamed

internal class ScopedContextFactory<C : Any, S>(
    override val contextType: TypeToken4<in C>,
    override val scopeType: TypeToken4<in S>,
    private val factory: (CardFactoryExtension, C) -> S?
) : StreamConverter<C, S> {

    override fun convert(di: CardFactoryExtension, ctx: C): S? {
        return factory(
            di,
            ctx
        )
    }

    override fun toString(): String = "()"
}
