package unnamed

/**
 * The device facts that the icon-service card asks its host for; DeviceInfoProvider2 answers them.
 */
interface DeviceInfoSource {
    /**
     * Below API 33 (DeviceInfoProvider2): the system updater is the vendor's, which PresetActionClick
     * reads as the host's isVendorOuc, and ClickActionLauncher as multi-user support.
     */
    fun isFoldableDevice(): Boolean

    fun isNetworkReady(): Boolean

    fun getDeviceInfo(): String
}
