/*
 * Implements WildcardType from at most one upper and one lower bound, with a missing upper bound
 * standing for Object. equals and hashCode compare the bound arrays, so it can equal other
 * WildcardType implementations.
 */
package unnamed

import java.lang.reflect.Type
import java.lang.reflect.WildcardType

class WildcardTypeImpl(
    private val upperBound: Type?,
    private val lowerBound: Type?,
) : WildcardType, Type {

    override fun getTypeName(): String {
        return when {
            // A lower bound takes precedence over any upper bound, and a null or Object upper
            // bound on its own prints just ?.
            lowerBound != null -> "? super ${typeToString(lowerBound)}"
            upperBound == null || upperBound == Any::class.java -> "?"
            else -> "? extends ${typeToString(upperBound)}"
        }
    }

    override fun getUpperBounds(): Array<Type> = arrayOf(upperBound ?: Any::class.java)

    override fun getLowerBounds(): Array<Type> = if (lowerBound == null) emptyArray() else arrayOf(lowerBound)

    override fun equals(other: Any?): Boolean = other is WildcardType &&
        getUpperBounds().contentEquals(other.upperBounds) &&
        getLowerBounds().contentEquals(other.lowerBounds)

    override fun hashCode(): Int = getUpperBounds().contentHashCode() xor getLowerBounds().contentHashCode()

    override fun toString(): String = getTypeName()

    companion object {
        val UNBOUNDED = WildcardTypeImpl(null, null)
    }
}
