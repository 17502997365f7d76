/*
 * Produces, on each invoke, an error text naming every input type, joined by commas.
 */
package unnamed

class EmptyCollectionMessage(private val types: Set<FlexibleType2>): Provider<String> {
    override fun invoke(): String {
        return "This collections cannot be empty! input types: ${types.joinToString()}"
    }


}
