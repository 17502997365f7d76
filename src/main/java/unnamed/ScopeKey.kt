/*
 * Key combining a scope id with an argument. Two keys are equal when both parts are equal, and a
 * null argument hashes as 0.
 */
package unnamed

class ScopeKey<A>(
    private val scopeId: Any,
    private val arg: A
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScopeKey<*>) return false
        if (scopeId != other.scopeId) return false
        return arg == other.arg
    }

    override fun hashCode(): Int {
        return scopeId.hashCode() * 31 + (arg?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ScopeKey(scopeId=$scopeId, arg=$arg)"
    }
}
