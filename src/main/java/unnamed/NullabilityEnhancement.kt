package unnamed

/**
 * Merges these qualifiers with the qualifiers of the given super declarations.
 */
fun JavaTypeQualifiers.mergeWithSuperQualifiers(
    superQualifiers: Collection<JavaTypeQualifiers>,
    isCovariant: Boolean,
    forbidNullable: Boolean,
    ignoreNullability: Boolean
): JavaTypeQualifiers {
    // Strict nullability is merged first. Warning-only qualifiers are used only when the strict
    // merge yields null.
    val mergedStrictNullability = superQualifiers.mapNotNull { it.strictNullability() }.toSet()
        .selectNullability(strictNullability(), isCovariant)
    val mergedNullability = mergedStrictNullability
        ?: superQualifiers.mapNotNull { it.nullability }.toSet().selectNullability(nullability, isCovariant)
    val mergedMutability = superQualifiers.mapNotNull { it.mutability }.toSet()
        .selectQualifier(MutabilityQualifier.MUTABLE, MutabilityQualifier.READ_ONLY, mutability, isCovariant)
    val resultNullability = mergedNullability?.takeIf {
        // Nullability is dropped when it is ignored, and NULLABLE is also dropped when nullable is
        // forbidden.
        !ignoreNullability && (!forbidNullable || it != NullabilityQualifier.NULLABLE)
    }
    // The last flag marks a result that came from warning-only qualifiers, because it differs from
    // the strict merge.
    return JavaTypeQualifiers(
        resultNullability,
        mergedMutability,
        resultNullability == NullabilityQualifier.NOT_NULL && (b() || superQualifiers.any { it.b() }),
        resultNullability != null && mergedStrictNullability != mergedNullability
    )
}

fun Set<NullabilityQualifier>.selectNullability(own: NullabilityQualifier?, isCovariant: Boolean): NullabilityQualifier? {
    // FORCE_FLEXIBILITY on this declaration wins over every super qualifier.
    return if (own != NullabilityQualifier.FORCE_FLEXIBILITY)
        selectQualifier(NullabilityQualifier.NOT_NULL, NullabilityQualifier.NULLABLE, own, isCovariant)
    else
        NullabilityQualifier.FORCE_FLEXIBILITY
}

/**
 * Covariant: takes [own], else the first of [preferred] and [alternative] found in this set,
 * but drops [own] when it is [alternative] while the set holds [preferred].
 * Otherwise: the only qualifier in this set together with [own], or null.
 */
fun <T : Any> Set<T>.selectQualifier(preferred: T, alternative: T, own: T?, isCovariant: Boolean): T? {
    if (isCovariant) {
        val superQualifier = if (preferred in this) preferred else if (alternative in this) alternative else null
        // For example, a set of {NOT_NULL} with own NULLABLE yields null.
        return if (superQualifier == preferred && own == alternative) null else own ?: superQualifier
    }
    // For example, {NOT_NULL} plus own NULLABLE gives two elements and so yields null. An empty
    // set with null own also yields null.
    val effectiveSet = own?.let { (this + it).toSet() } ?: this
    return effectiveSet.singleOrNull()
}

/**
 * Nullability, unless it is only a warning.
 */
fun JavaTypeQualifiers.strictNullability(): NullabilityQualifier? {
    return if (isNullabilityQualifierForWarning) null else nullability
}

fun TypeSystemCommonBackendContext.hasEnhancedNullability(type: KotlinTypeMarker): Boolean {
    return hasAnnotation(type, JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)
}
