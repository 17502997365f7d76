/*
 * Resolves a card type to its underlying type by following CardRepository's underlyingCard links
 * recursively. One shared HashSet of visited CardTypeKey values stops cycles, and any repeat makes
 * the whole result null. While unwinding, nullability and empty-marker checks decide whether to
 * return the resolved type, the wrapped card or a copyWithDefaults of one of them.
 */
package unnamed

import java.util.HashSet

private fun CardRepository.computeUnderlying(
    type: CardType,
    visitedCardTypes: HashSet<CardTypeKey>
): CardType? {
    val typeConstructor: CardTypeKey = typeConstructor(type)
    // add returns false for a key already present. The set is shared across every recursive
    // branch, so a key met twice anywhere yields null.
    if (!visitedCardTypes.add(typeConstructor)) {
        return null // already visited
    }

    val underlyingType = underlyingCard(typeConstructor)
    if (underlyingType != null) {
        val underlyingCardForCardType = wrapCard(underlyingType)
        val substitutedUnderlyingType =
            computeUnderlying(underlyingCardForCardType, visitedCardTypes) ?: return null

        val remainsTypeEmptyMarker =
            isEditable(typeConstructor(underlyingCardForCardType)) ||
                    (underlyingCardForCardType is EmptyMarker && isEmptyMarker(underlyingCardForCardType))

        if (substitutedUnderlyingType is EmptyMarker &&
            isEmptyMarker(substitutedUnderlyingType) &&
            type.isNotNullType() &&
            remainsTypeEmptyMarker
        ) {
            // This returns the wrapped underlying card itself (copied) instead of the deeper
            // resolution.
            return underlyingCardForCardType.copyWithDefaults()
        }

        if (!substitutedUnderlyingType.isNotNullType()) {
            if (type.isMarkedNullable()) {
                return substitutedUnderlyingType.copyWithDefaults()
            }
        }
        return substitutedUnderlyingType
    } else if (!isEditable(typeConstructor)) {
        return type
    } else {
        // An editable type is resolved through its copyOrNull form. The original type is kept when
        // it and the result are both not-null, or when the result is an empty marker.
        val baseType = type.copyOrNull() ?: return null
        val baseUnderlyingType = computeUnderlying(baseType, visitedCardTypes) ?: return null
        if (type.isNotNullType()) {
            if (baseUnderlyingType.isNotNullType()) return type
            if (baseUnderlyingType is EmptyMarker && isEmptyMarker(baseUnderlyingType)) return type
            return baseUnderlyingType.copyWithDefaults()
        }
        return baseUnderlyingType
    }
}

/**
 * Each call starts with a fresh visited set.
 */
fun CardRepository.underlyingTypeOf(inlineClassType: CardType): CardType? =
    computeUnderlying(inlineClassType, HashSet())
