/*
 * Fixed-answer DeviceInfoSource: never foldable, network always ready, and a constant device info
 * string.
 */
package unnamed

class FallbackDeviceInfo : DeviceInfoSource {
    private val isDisabled = false
    private val isEnabled = true
    private val deviceInfo: String = ""

    override fun isFoldableDevice(): Boolean = isDisabled
    override fun isNetworkReady(): Boolean = isEnabled
    override fun getDeviceInfo(): String = deviceInfo
}
