/*
 * Builds not-nullable forms of type descriptors and unwraps abbreviations. simplifyArguments makes
 * each flagged intersection member not-nullable, and it returns null when no member is flagged.
 * toNotNullable and toNotNullableType first try DefinitelyNotNullType. Then they try the
 * simplified expansion of an intersection constructor. Last, they clear the nullable flag. These
 * steps call each other recursively on intersection members.
 */
package unnamed

fun simplifyArguments(inputType: IntersectionType): IntersectionType? {
    var hasFlexible = false
    val simplifiedInputs = inputType.types.map {
        val isFlexible = isNullableType(it)
        if (isFlexible) {
            hasFlexible = true
            it.specification.toNotNullable()
        } else {
            it
        }
    }
    // Returning null lets getAbbreviatedExpansion fall through to the next fallback.
    if (!hasFlexible) return null

    val simplify = IntersectionType(simplifiedInputs)
    // The nullable supertype gets the same treatment and is attached as the alternative, which may
    // be null.
    val simplifyAlternative = inputType.getNullableSupertype()?.let { nullableSupertype ->
        if (isNullableType(nullableSupertype))
            nullableSupertype.specification.toNotNullable()
        else
            nullableSupertype
    }

    return simplify.withAlternative(simplifyAlternative)
}

fun SimpleTypeBuilder.toNotNullable(newTypeCheck: Boolean = false): SimpleTypeBuilder {
    return DefinitelyNotNullType.makeDefinitelyNotNullOrNotNull(this, newTypeCheck) ?: getAbbreviatedExpansion()
        ?: this.withFlag(false)
}


fun TypeDescriptor.getAbbreviatedExpansion(): ComposedTypeDescriptor? {
    return (this.constructorRef as? IntersectionType)?.let { simplifyArguments(it) }?.expansion
}


fun ComposedTypeDescriptor.toNotNullableType(newTypeCheck: Boolean = false): ComposedTypeDescriptor {
    return DefinitelyNotNullType.makeDefinitelyNotNullOrNotNull(this, newTypeCheck) ?: getAbbreviatedExpansion()
        ?: this.makeNullableAsSpecified(false)
}

fun ComposedTypeDescriptor.withAbbreviation(abbreviatedType: ComposedTypeDescriptor): ComposedTypeDescriptor {
    // Wrapped object types are returned unchanged and never get an abbreviation.
    return if (isWrappedObjectType()) this else AbbreviatedSimpleType(this, abbreviatedType)
}

fun TypeDescriptor.getAbbreviatedType(): AbbreviatedSimpleType? = this.specification as? AbbreviatedSimpleType

fun TypeDescriptor.getAbbreviatedTypeUnwrapped(): ComposedTypeDescriptor? = this.getAbbreviatedType()?.abbreviation
fun TypeDescriptor.isDefinitelyNotNullable(): Boolean = (this.specification as? DefinitelyNotNullType) != null

/**
 * Copies every field unchanged and sets only the final constructor argument to true.
 */
fun FloatingTypeDescriptor.copyAsFlexible() =
    FloatingTypeDescriptor(this.annotations, this.constructorRef, this.arguments, this.isMarkedNullable, this.memberScope, true)
