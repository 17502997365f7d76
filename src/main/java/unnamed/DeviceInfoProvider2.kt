/*
 * Implements DeviceInfoSource by passing each query to an existing helper object. It keeps no
 * state of its own.
 */
package unnamed

/**
 * 设备信息提供类
 */
class DeviceInfoProvider2 : DeviceInfoSource {

    /**
     * 此方法依赖于 [DeviceConfig.isApiBelow33]。
     */
    override fun isFoldableDevice(): Boolean = DeviceConfig.isApiBelow33()

    /**
     * 该方法将调用 [FeatureFlags.isLowLoad]。
     */
    override fun isNetworkReady(): Boolean = FeatureFlags.isLowLoad()
    override fun getDeviceInfo(): String {
        // Returns the JSON text built by DeviceInfoProvider.
        return DeviceInfoProvider.getDeviceInfoJson()
    }
}
