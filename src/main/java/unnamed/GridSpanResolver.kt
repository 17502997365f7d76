package unnamed

/**
 * Utility class for determining grid span count based on device configuration.
 */
object GridSpanResolver {

    /**
     * Gets the span count based on device configuration.
     * Returns 6 spans for large screens, 5 spans otherwise.
     */
    fun getSpanCount(): Int {
        // Large screens get six spans; all other screens get five.
        return if (DeviceConfig.isLargeScreen()) 6 else 5
    }
}
