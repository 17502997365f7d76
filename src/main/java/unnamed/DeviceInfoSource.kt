package unnamed

/**
 * The device facts that the icon-service card asks its host for; DeviceInfoProvider2 answers them.
 */
interface DeviceInfoSource {
    fun isFoldableDevice(): Boolean

    fun isNetworkReady(): Boolean

    fun getDeviceInfo(): String
}
