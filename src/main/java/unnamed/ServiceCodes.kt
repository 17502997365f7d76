/*
 * Singleton holding two fixed code strings as read-only properties.
 */
package unnamed

object ServiceCodes {
    val primaryCode: String = "880503010003"

    val secondaryCode: String = "880501101"
}
