/*
 * Checks two unwrapped types for equality through TypeEqualityResolver with DefaultTypeContext.
 */
package unnamed

object TypeEqualityChecker {

    fun areEqual(a: UnwrappedType, b: UnwrappedType): Boolean {
        return TypeEqualityResolver.equalTypes(DefaultTypeContext, a, b)
    }
}
