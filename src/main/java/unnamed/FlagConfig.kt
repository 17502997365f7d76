package unnamed

/**
 * enabled defaults to false, so a config given only a code is off.
 */
open class FlagConfig(
    val code: Int,
    val enabled: Boolean = false
)
