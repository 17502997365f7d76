/*
 * Models an abstract type whose equality depends on matching nullability plus a structural
 * comparison of the specifications through TypeEqualityChecker. Its hash combines the constructor,
 * the argument list and the nullability flag, and is cached in hashCodeCache. Annotations are
 * rebuilt from the attribute set on each read.
 */
package unnamed

abstract class AbstractTypeDescriptor() : Annotated, TypeMarker {
    /**
     * Zero means the hash is not yet computed, so a computed hash of zero is not kept and is
     * recomputed on every call.
     */
    private var hashCodeCache: Int = 0

    abstract fun getSpecification(): UnwrappedType

    abstract fun getConstructorRef(): TypeConstructor

    abstract fun getArguments(): List<SubTypeDescriptor>

    abstract fun isMarkedNullable(): Boolean

    abstract fun getMemberScope(): AdScope

    abstract fun getAttributes(): AttributeSet2

    abstract fun replaceAttributes(newAttributes: TypeRefiner): AbstractTypeDescriptor

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbstractTypeDescriptor) return false
        if (isMarkedNullable() != other.isMarkedNullable()) return false
        return if (!TypeEqualityChecker.areEqual(getSpecification(), other.getSpecification())) false else true
    }

    final override fun hashCode(): Int {
        val cache = hashCodeCache
        if (cache != 0) return cache
        hashCodeCache = computeHashCode()
        return hashCodeCache
    }

    private fun computeHashCode(): Int {
        if (isWrappedObjectType()) return super.hashCode()
        // Example: constructor hash 2, argument-list hash 5 and nullable give (2*31+5)*31+1 =
        // 2078.
        val hash = (getConstructorRef().hashCode() * 31 + getArguments().hashCode()) * 31
        return hash +  if (isMarkedNullable()) 1 else 0
    }

    override val annotations : Annotations get() = MethodAnnotation.fromAttributes(getAttributes())
}
