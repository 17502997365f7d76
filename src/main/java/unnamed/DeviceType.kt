/*
 * Maps the device to a type code, checking tablet before landscape, so a device that is both gives
 * 2.
 */
package unnamed

import com.hihonor.servicecore.utils.DeviceUtils

object DeviceType {

    // 2：平板，3：横屏设备，1：其他
    fun getDeviceType(): Int {
        return when {
            DeviceUtils.isPad() -> 2
            DeviceUtils.isLandScapeDevice() -> 3
            else -> 1
        }
    }

}
