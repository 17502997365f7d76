/*
 * Reads and attaches an origin type, where only a CardProvider reports one, through its card
 * model. A CardProvider receiver hands origin changes to its cardScope, and other types are
 * wrapped by flexible-type flavor.
 */
package unnamed

internal fun KotlinType.getOrigin(): KotlinType? {
    return (this as? CardProvider)?.getCardModel()
}

internal fun UnwrappedType.withOrigin(origin: KotlinType?): UnwrappedType {
    if (this is CardProvider) {
        return cardScope.withOrigin(origin)
    }
    // A null origin or one equal to the receiver leaves it unchanged, avoiding a wrapper that
    // points at itself.
    if (origin == null || origin == this) return this

    return when (this) {
        is FlexibleType2 -> FlexibleType2WithOrigin(this, origin)
        is FlexibleType -> FlexibleTypeWithOrigin(this, origin)
    }
}

internal fun UnwrappedType.withOriginOf(origin: KotlinType): UnwrappedType {
    return withOrigin(origin.getOrigin())
}

internal fun UnwrappedType.withTransformedOrigin(
    origin: KotlinType,
    transform: (KotlinType) -> KotlinType
): UnwrappedType {
    // transform runs only when an origin exists; otherwise null is passed on.
    val transformedOrigin: KotlinType? = origin.getOrigin()?.run { transform(this) }
    return withOrigin(transformedOrigin)
}
