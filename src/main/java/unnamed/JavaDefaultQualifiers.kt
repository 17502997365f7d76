package unnamed

/**
 * A nullability qualifier together with the kinds of containers it applies to by default.
 *
 * @property nullabilityQualifier the default nullability qualifier
 * @property qualifierApplicabilityTypes types to which [nullabilityQualifier] applies
 * @property definitelyNotNull whether the qualifier is definitely not-null; by default whether
 * [nullabilityQualifier] is [NOT_NULL][NullabilityLevel.NOT_NULL]
 */
internal data class JavaDefaultQualifiers(
    val nullabilityQualifier: NullabilityQualifierWithMigrationStatus,
    val qualifierApplicabilityTypes: Collection<QualifierApplicabilityType>,
    val definitelyNotNull: Boolean = nullabilityQualifier.qualifier == NullabilityLevel.NOT_NULL
)
