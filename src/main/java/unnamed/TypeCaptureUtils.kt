/*
 * Captures projected type arguments by replacing each in, out or star argument with a
 * NewCapturedType. The result is rebuilt as a simple type with the original constructor,
 * attributes and nullability. captureType returns null when the argument and parameter counts
 * differ or when every argument is invariant. After the captured arguments are created, a second
 * pass sets each one's supertypes from its parameter's upper bounds.
 */
package unnamed

internal fun captureArguments(type: UnwrappedType, status: CaptureStatus): List<TypeProjection>? {
    val typeParameters = type.constructor.parameters
    // The counts must match because arguments are paired with parameters by index, both in the zip
    // and in the bounds loop.
    if (type.arguments.size != typeParameters.size) return null

    if (type.arguments.all { it.projectionKind == Variance.INVARIANT }) return null

    val capturedArguments = type.arguments.zip(typeParameters).map { (typeProjection, typeParameterDescriptor) ->
        when {
            typeProjection.projectionKind == Variance.INVARIANT -> typeProjection // Leave type projection as is.
            else -> {
                val kotlinType =
                    if (typeProjection.isStarProjection.not() && typeProjection.projectionKind == Variance.IN_VARIANCE) {
                        // An `in` projection supplies the lower type
                        typeProjection.type.specification
                    } else {
                        // Star and `out` projections have no lower type
                        null
                    }
                createCapturedIfNeeded(NewCapturedType(status, kotlinType, typeProjection, typeParameterDescriptor))
            }
        }
    }

    // The substitution uses the captured arguments. A bound that refers to another parameter, as
    // in T : Comparable<U>, therefore sees U's captured type.
    val substitutor = TypeSubstitutor.create(type.constructor, capturedArguments).substitution
    for (argumentIndex in type.arguments.indices) {
        val originalTypeProjection = type.arguments[argumentIndex]
        val newTypeProjection = capturedArguments[argumentIndex]

        // Refine captured type's bounds
        if (originalTypeProjection.projectionKind != Variance.INVARIANT) {
            val originalTypeParameter = type.constructor.parameters[argumentIndex]
            val substitutedBounds = originalTypeParameter.upperBounds.map {
                TypeTransformer.Default.transform(substitutor.substitute(it, Variance.INVARIANT).specification)
            }.toMutableList()

            // An out projection's own type is an extra upper bound. For out Number, the captured
            // type gets the parameter's bounds plus Number.
            if (originalTypeProjection.isStarProjection.not() && originalTypeProjection.projectionKind == Variance.OUT_VARIANCE) {
                substitutedBounds.add(TypeTransformer.Default.transform(originalTypeProjection.type.specification))
            }

            (newTypeProjection.type as NewCapturedType).constructor.initializeSupertypes(substitutedBounds)
        }
    }
    return capturedArguments
}

fun captureType(type: FlexibleType2, status: CaptureStatus): FlexibleType2? {
    val capturedArguments = captureArguments(type, status) ?: return null
    return createCapturedType(type, capturedArguments)
}

private fun createCapturedType(type: UnwrappedType, capturedArguments: List<TypeProjection>): FlexibleType2 {
    return KotlinTypeFactory.simpleType(type.attributes, type.constructor, capturedArguments, type.isMarkedNullable)
}
