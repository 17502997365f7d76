/*
 * Supplies fixed defaults for a SignatureScopeBase subclass: there is no signature candidate, no
 * extra functions are added for a name, and a method signature is built straight from the given
 * parts.
 */
package unnamed

abstract class AbstractSignatureScope(c: JavaResolverContext) : SignatureScopeBase(c) {
    override val signatureCandidate: SignatureCandidate?
        get() = null

    override fun computeNonDeclaredFunctions(name: Name, result: Collection<ContributedFunction>) {
    }

    override fun resolveMethodSignature(
        method: CallableMember,
        methodTypeParameters: List<TypeParameterDescriptor>,
        returnType: AbstractTypeDescriptor,
        valueParameters: List<ValueParameterDescriptor>
    ): MethodSignatureData {
        // Inputs pass through unchanged into MethodSignatureData, with null, false and an empty
        // list filling the other positions.
        return MethodSignatureData(
            returnType,
            null,
            valueParameters,
            methodTypeParameters,
            false,
            emptyList()
        )
    }
}
