/*
 * Immutable holder for a device token, its sign key and a level, each nullable.
 */
package unnamed

data class DeviceTokenBean(
    val deviceToken: String?,
    val signKey: String?,
    val level: String?
)
