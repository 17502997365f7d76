package unnamed

/**
 * Default implementation that returns the provided default value
 */
class DefaultSwitchProvider : StringResolver {
    /**
     * switchKey is ignored; defaultValue is always returned.
     */
    override fun resolveString(switchKey: String, defaultValue: String): String {
        return defaultValue
    }
}
