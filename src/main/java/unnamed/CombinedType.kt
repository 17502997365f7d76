/*
 * Chains two type attributes so every query consults both: the boolean checks are true if either
 * side is, lookups return the first side's hit, and annotations and enhancement go through the
 * first, then the second.
 */
package unnamed

/**
 * A class that combines two attributes: lookups try the first one, then the second.
 */
class CombinedType(val first: TypeAttribute, val second: TypeAttribute) : TypeAttribute() {
    companion object Factory {
        @JvmStatic
        fun combine(first: TypeAttribute, second: TypeAttribute): TypeAttribute {
            // An empty side adds nothing, so the other side is returned as is; when both are
            // empty, the second one comes back.
            if (first.isEmpty()) return second
            if (second.isEmpty()) return first

            return CombinedType(first, second)
        }
    }

    override fun isAnyNullable(): Boolean = first.isAnyNullable() || second.isAnyNullable()

    override fun isAnyFlexible(): Boolean = first.isAnyFlexible() || second.isAnyFlexible()

    override fun addAnnotations(annotations: Annotations): Annotations {
        return second.addAnnotations(first.addAnnotations(annotations))
    }

    override fun findInAny(key: KotlinType): TypeAttributeEntry? {
        return first.findInAny(key) ?: second.findInAny(key)
    }

    override fun isEmpty(): Boolean {
        return false
    }

    override fun enhance(topLevelType: KotlinType, position: Variance): KotlinType {
        val firstEnhanced = first.enhance(topLevelType, position)
        // The second attribute enhances the type the first one already produced, so the second
        // one's changes are applied last.
        return second.enhance(firstEnhanced, position)
    }
}
