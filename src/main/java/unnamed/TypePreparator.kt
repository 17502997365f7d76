/*
 * Prepares types by unwrapping an AbstractTypeDescriptor's specification and approximating it.
 * Captured types become subtyping CapturedTypes, integer value types become intersections of their
 * supertypes, and nullable intersections get nullable supertypes. Flexible types are approximated
 * on both bounds. The result's origin is linked back through withTransformedOrigin, using
 * prepareType as the transform.
 */
package unnamed

abstract class TypePreparator : Transformer() {
    override fun prepareType(type: KotlinTypeMarker): UnwrappedType {
        // Any other marker type makes require throw IllegalArgumentException.
        require(type is AbstractTypeDescriptor)
        val unwrapped = type.specification
        val approximated = when (unwrapped) {
            is FlexibleType2 -> approximateType(unwrapped)
            is FlexibleType -> {
                val lower = approximateType(unwrapped.lowerBound)
                val upper = approximateType(unwrapped.upperBound)
                // Identity comparison: a new flexible type is built only when approximation
                // replaced a bound; otherwise the original instance is returned.
                if (lower !== unwrapped.lowerBound || upper !== unwrapped.upperBound) {
                    KotlinTypeFactory.flexibleType(lower, upper)
                } else {
                    unwrapped
                }
            }
        }
        return approximated.withTransformedOrigin(unwrapped, ::prepareType)
    }

    private fun approximateType(type: FlexibleType2): FlexibleType2 {
        val constructor = type.typeConstructor
        if (constructor is CapturedTypeConstructor) {
            // A lower type exists only for an in-projection; other projection kinds leave it null.
            val lowerType = constructor.projection.takeIf { it.projectionKind == Variance.IN_VARIANCE }?.type?.specification
            // Written onto the shared constructor on first use, so later calls with the same
            // captured constructor reuse the same new constructor object.
            if (constructor.newTypeConstructor == null) {
                val projection = constructor.projection
                constructor.newTypeConstructor = NewCapturedTypeConstructor(projection, constructor.supertypes.map { it.specification })
            }
            return CapturedType(
                CaptureStatus.FOR_SUBTYPING,
                constructor.newTypeConstructor!!,
                lowerType,
                type.attributes,
                type.isMarkedNullable
            )
        } else if (constructor is IntegerValueType2) {
            // Each supertype takes the nullability of the original type.
            val descriptors = constructor.supertypes.map {
                NullabilityUtils.makeNullableAsSpecified(it, type.isMarkedNullable)
            }
            return KotlinTypeFactory.simpleType(
                type.attributes,
                IntersectionTypeConstructor(descriptors), emptyList(), false, type.memberScope)
        } else if (constructor is IntersectionTypeConstructor) {
            // A non-nullable intersection needs no change and is returned as is.
            if (!type.isMarkedNullable) {
                return type
            }

            // a new constructor is only built when there is at least one supertype
            var changed = false
            val nullableSupertypes = constructor.supertypes.map {
                changed = true
                it.makeNullable()
            }
            val transformed = if (changed) {
                IntersectionTypeConstructor(nullableSupertypes)
                    .withAlternativeType(constructor.alternativeType?.makeNullable())
            } else null
            return (transformed ?: constructor).createType()
        }
        return type
    }

    /**
     * Stateless shared instance of the preparator.
     */
    object Instance : TypePreparator()
}
