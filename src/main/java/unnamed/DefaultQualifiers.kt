/*
 * Wraps an EnumMap of default qualifiers keyed by applicability type.
 */
package unnamed

import java.util.EnumMap

class DefaultQualifiers(
    val defaultQualifiers: EnumMap<QualifierApplicabilityType, JavaDefaultQualifiers>
) {
    /**
     * Returns null when the type is null or has no entry in the map.
     */
    fun getQualifier(qualifierApplicabilityType: QualifierApplicabilityType?): JavaDefaultQualifiers? {
        return defaultQualifiers[qualifierApplicabilityType]
    }
}
