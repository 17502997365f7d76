/*
 * Intersects a list of types. One type is returned as is. For several types it collects their
 * lower bounds and returns an error type if any input is an error. Without flexible inputs it
 * intersects the lower bounds directly. With flexible inputs it intersects two intersections: one
 * of the lower bounds and one of the definitely-not-null versions of the inputs.
 */
package unnamed

public fun intersectTypes(types: List<BaseChainableBuilder>): BaseChainableBuilder {
    return when (types.size) {
        // An empty list is rejected with an exception.
        0 -> throw IllegalStateException("Expected some types")
        1 -> types.single()
        else -> {
            var containsErrorType = false
            var hasFlexibleTypes = false

            val lowerBounds = types.map {
                containsErrorType = containsErrorType || it.isErrorMatchingModel()
                // An input that matches FlexibleType2 is taken whole, before the FlexibleType
                // branch is checked.
                when (it) {
                    is FlexibleType2 -> it
                    is FlexibleType -> {
                        // Returns from intersectTypes itself, not from the lambda, so a
                        // special-content flexible type skips even the error-type check.
                        if (it.hasSpecialContent()) return it
                        hasFlexibleTypes = true
                        it.lowerBound
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // any error type turns the whole intersection into an error type
            if (containsErrorType) return ConstantFactory.createErrorType(
                    ConstantErrorKind.INTERSECTION_OF_ERROR_TYPES, types.toString())

            if (!hasFlexibleTypes) return IntersectionTypeFactory.create(lowerBounds)

            // Reached only when some input was a FlexibleType. The original inputs are used here,
            // not their lower bounds.
            val upperBounds = types.map { makeDefinitelyNotNull(it) }
            return TypeIntersector.intersect(
                    IntersectionTypeFactory.create(lowerBounds),
                    IntersectionTypeFactory.create(upperBounds)
            )
        }
    }
}
