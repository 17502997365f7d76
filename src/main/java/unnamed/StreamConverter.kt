/*
 * Declares converting a context value into an output, with type tokens for both sides.
 */
package unnamed

interface StreamConverter<in C : Any, S : Any> {
    val inputSink: TypeToken4<in C>
    val outputSink: TypeToken4<in S>

    fun convert(di: CardFactoryExtension, ctx: C): S?
}
