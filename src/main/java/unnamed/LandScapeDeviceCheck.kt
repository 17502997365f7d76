/*
 * Used as a lazy initializer that hands the landscape check to DeviceUtils.
 */
package unnamed

import com.hihonor.servicecore.utils.DeviceUtils

internal object LandScapeDeviceCheck: () -> Boolean {
    override fun invoke(): Boolean {
        return DeviceUtils.isLandScapeDevice()
    }
}
