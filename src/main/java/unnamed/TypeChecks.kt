/*
 * Static entry point that delegates type validity to isEligible.
 */
package unnamed

object TypeChecks {
    @JvmStatic
    fun isValidType(type: AbstractTypeDescriptor): Boolean {
        return isEligible(type)
    }
}
