package unnamed

/**
 * enabled defaults to false, so a config given only a code is off.
 */
open class FlagConfig(
    val code: Int,
    val enabled: Boolean = false
)

/** A health data model of the health card, by its data code: a [FlagConfig]. */
typealias HealthDataItem = FlagConfig
