/*
 * Holds report levels before and after an optional since-version, with the after level defaulting
 * to the before level.
 */
package unnamed

data class JavaNullabilityAnnotationsStatus(
    val reportLevelBefore: ReportLevel,
    val sinceVersion: Version? = Version(1, 0),
    val reportLevelAfter: ReportLevel = reportLevelBefore,
) {
    
    companion object {
        /**
         * Uses STRICT for both levels and version 1.0.
         */
        val DEFAULT: JavaNullabilityAnnotationsStatus = JavaNullabilityAnnotationsStatus(ReportLevel.STRICT)
    }
}
