/*
 * Maps a network DeviceTokenResponse to DeviceTokenBean2, copying token, sign key and level.
 */
package unnamed

import com.hihonor.express.token.data.network.model.DeviceTokenResponse

internal fun DeviceTokenResponse.toTokenInfo(): DeviceTokenBean2 {
    return DeviceTokenBean2(deviceToken, signKey, level)
}
