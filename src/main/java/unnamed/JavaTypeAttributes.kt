/*
 * Holds the Java-specific attributes used when resolving a type: usage, flexibility, rawness and
 * annotation-parameter context, plus the inherited visited type parameters and default type. Each
 * with-method returns a modified data-class copy.
 */
package unnamed

data class JavaTypeAttributes(
    override val howThisTypeIsUsed: TypeUsage,
    val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    override val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
    override val defaultType: FlexibleType2? = null,
) : TypeAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {
    override fun equals(other: Any?): Boolean {
        if(other !is JavaTypeAttributes) return false
        // Equality compares five properties and ignores visitedTypeParameters, so attributes that
        // differ only in visited parameters are equal, and hashCode leaves that property out as
        // well.
        return other.defaultType == defaultType &&
                other.howThisTypeIsUsed == howThisTypeIsUsed &&
                other.flexibility == flexibility &&
                other.isRaw == isRaw &&
                other.isForAnnotationParameter == isForAnnotationParameter
    }

    override fun hashCode(): Int {
        // Each step adds the previous result on top of the usual 31-multiplier mix.
        var result = defaultType?.hashCode() ?: 0
        result += 31 * result + howThisTypeIsUsed.hashCode()
        result += 31 * result + flexibility.hashCode()
        // Because of the +=, each step yields 32 times the old value plus the term; for example, a
        // running value of 2 with isRaw true becomes 2 + 62 + 1 = 65.
        result += 31 * result + (if (isRaw) 1 else 0)
        result += 31 * result + (if (isForAnnotationParameter) 1 else 0)
        return result
    }

    override fun withDefaultType(defaultType: FlexibleType2?): JavaTypeAttributes {
        return copy(defaultType = defaultType)
    }

    fun withFlexibility(flexibility: TypeFlexibility) = copy(flexibility = flexibility)

    fun withRaw(raw: Boolean) = copy(isRaw = raw)

    @Override
    override fun withTypeParameter(typeParameter: TypeParameterDescriptor): JavaTypeAttributes {
        return copy(
            visitedTypeParameters = visitedTypeParameters?.let {
                // A null visited set starts a fresh single-element set, and otherwise a new set is
                // built with the parameter added.
                it + typeParameter
            } ?: setOf(typeParameter)
        )
    }
}
