/*
 * Maps a network DeviceTokenResponse to DeviceTokenBean, copying deviceToken, signKey and level
 * field by field.
 */
package unnamed

import com.hihonor.servicecore.network.token.data.network.model.DeviceTokenResponse

// 数据结构转化
internal fun DeviceTokenResponse.toDeviceToken(): DeviceTokenBean {
    return DeviceTokenBean(
        deviceToken = deviceToken,
        signKey = signKey,
        level = level
    )
}
