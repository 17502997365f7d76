package unnamed

/**
 * Always enabled and never disabled, with an empty device info string.
 */
class FallbackDeviceInfo : DeviceInfoProvider {
    override val isDisabled = false
    override val isEnabled = true
    override val deviceInfo: String = ""
}
