/*
 * Receiver context bound to a declaration descriptor. getSportData returns the typeSubstitutor
 * passed in, and toString shows only the declaration.
 */
package unnamed

class ReceiverContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: AbstractTypeDescriptor,
    val typeSubstitutor: Name?,
    annotations: ContextAware?,
) : AbstractReceiverContext(receiverType, annotations), SportDataSource {

    override fun getSportData(): Name? = typeSubstitutor

    override fun toString() = "Cxt { $declarationDescriptor }"
}
