/*
 * Pairs a nullability level with whether it only produces warnings.
 */
package unnamed

data class NullabilityQualifierWithMigrationStatus(
    val qualifier: NullabilityLevel,
    val isForWarningOnly: Boolean = false
)
