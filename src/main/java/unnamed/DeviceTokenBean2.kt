/*
 * Immutable value holder for a nullable device token, sign key and level.
 */
package unnamed

data class DeviceTokenBean2(
    val deviceToken: String?,
    val signKey: String?,
    val level: String?,
) {
    override fun toString(): String =
        "DeviceTokenBean(deviceToken=$deviceToken, signKey=$signKey, level=$level)"
}
