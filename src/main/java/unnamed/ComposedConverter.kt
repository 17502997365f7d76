/*
 * Chains two converters: the source output feeds the destination with the same
 * CardFactoryExtension, and a null from the source returns null without calling the destination.
 * The input sink comes from the source and the output sink from the destination.
 */
package unnamed

/**
 * Composed with the source converter(s) and destination converter.
 */
class ComposedConverter<C : Any, in I : Any, out S : Any>(
    private val source: StreamConverter<C, I>,
    private val destination: StreamConverter<I, S>,
) : StreamConverter<C, S>{
    override fun convert(di: CardFactoryExtension, ctx: C) =
        source.convert(di, ctx)?.let { destination.convert(di, it) }
    
    override val inputSink get() = source.inputSink
    override val outputSink get() = destination.outputSink
    
    override fun toString() = "($source -> $destination)"
}
