/*
 * Collects a classifier's type parameters together with those from enclosing declarations. It also
 * splits a type's flat argument list into a chain of ParameterizedType2 nodes, running from the
 * innermost class outward.
 */
@file:JvmName("TypeParameterUtils")

package unnamed

fun ClassifierDescriptor.getAllTypeParameters(): List<TypeParameterDescriptor> {
    val params = declaredTypeParameters
    // A non-inner classifier not nested in a GenericMember gets only its declared parameters.
    if (!isInner && containingDeclaration !is GenericMember) return params

    // Walks the parents while each is a GenericMember and skips constructors along the way.
    val allTypeParameters =
        ModuleLifecycle
            .parents(this)
            .takeWhile { it is GenericMember }
            .filter { it !is ConstructorMember }
            .flatMap { (it as GenericMember).getTypeParameters().asSequence() }
            .toList()

    // Adds the parameters of the nearest enclosing ClassDescriptor's type constructor.
    val ownerOuterClasses =
        ModuleLifecycle.parents(this).firstOrNull { it is ClassDescriptor }.let { it as? ClassDescriptor }?.getTypeConstructor()?.getParameters()
            .orEmpty()

    // When nothing is collected, the declared list is returned unchanged.
    if (allTypeParameters.isEmpty() && ownerOuterClasses.isEmpty()) {
        return declaredTypeParameters
    }

    // The declared parameters come first, followed by captured copies of the collected ones.
    return params + (allTypeParameters + ownerOuterClasses).map { it.createTypeParameter(this, params.size) }
}

fun AbstractTypeDescriptor.getOuterClassType(): ParameterizedType2? =
    (this.getConstructor().getDeclarationDescriptor() as? ClassifierDescriptor)?.buildOuterType(this, 0)

fun ClassifierDescriptor.buildOuterType(
    type: AbstractTypeDescriptor,
    prevOuterClassParametersSize: Int
): ParameterizedType2? {
    // An error classifier yields no outer type.
    if (ConstantFactory.isError(this)) return null

    // Counts the arguments used by this class plus the classes inside it.
    val newOuterClassParametersSize = prevOuterClassParametersSize + declaredTypeParameters.size
    // Example: an inner class with one parameter inside an outer class with two, given arguments
    // [A, B, C]. The inner class takes [A], and the recursion at offset 1 gives the outer class
    // [B, C], with 1 + 2 = 3 matching the argument count.
    if (isInner) {
        // A container that is not a classifier leaves outerType null.
        return (containingDeclaration as? ClassifierDescriptor).let { outerClassifier ->
            ParameterizedType2(
                ownerType = this,
                arguments = type.getArguments().subList(prevOuterClassParametersSize, newOuterClassParametersSize),
                outerType = outerClassifier?.buildOuterType(type, newOuterClassParametersSize)
            )
        }
    } else {
        // A mismatch is reported, but the remaining arguments are still taken through to the end.
        if (newOuterClassParametersSize != type.getArguments().size) {
            DescriptorChecks.reportArgumentCountMismatch(this)
        }

        return ParameterizedType2(
            ownerType = this,
            arguments = type.getArguments().subList(prevOuterClassParametersSize, type.getArguments().size),
            outerType = null
        )
    }
}

/**
 * Wraps this parameter as a captured parameter owned by containingDeclaration at the given index.
 */
fun TypeParameterDescriptor.createTypeParameter(
    containingDeclaration: Visitable,
    index: Int
): CapturedTypeParameter =
    CapturedTypeParameter(original = this, containingDeclaration = containingDeclaration, index = index)
