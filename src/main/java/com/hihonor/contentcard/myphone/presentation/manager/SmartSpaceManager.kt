/*
 * Lazily created singleton that delegates smart space work to MyPhoneUseCase: the sign state, the
 * device list, the support check, listener unregistration and device push state. The sign state is
 * cached in the CONTENT_CARD_CONFIG preferences under SMART_SPACE_SIGN_KEY. The remote call writes
 * that cache, and the local read returns false when nothing is stored.
 */
package com.hihonor.contentcard.myphone.presentation.manager

import com.hihonor.contentcard.myphone.domain.model.SmartSpaceDevicesResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils

import unnamed.MyPhoneUseCase
import unnamed.AppContext.getContext

class SmartSpaceManager {
    companion object {
        val instance: SmartSpaceManager by lazy { SmartSpaceManager() }
    }

    private val service by lazy { MyPhoneUseCase.getInstance() }

    // 从本地读取智能空间签署状态
    fun isSpaceSignFromLocal(): Boolean {
        val sign = SPUtils.getBoolean(
            getContext(),
            "CONTENT_CARD_CONFIG",
            "SMART_SPACE_SIGN_KEY",
            false
        )
        Logger.d("SmartSpaceManager", "MY_PHONE isSpaceSignFromLocal sign=$sign")
        return sign
    }

    // 从远端获取智能空间签署状态并保存到本地
    suspend fun isSpaceSignFromRemote(): Boolean {
        // The remote answer is saved whether it is true or false, so the next local read matches
        // the latest remote result.
        val sign = service.isSpacePrivacyAgreed()
        SPUtils.save(
            getContext(),
            "CONTENT_CARD_CONFIG",
            "SMART_SPACE_SIGN_KEY",
            sign
        )
        Logger.d("SmartSpaceManager", "MY_PHONE isSpaceSignFromRemote sign=$sign")
        return sign
    }

    suspend fun fetchDevices(): SmartSpaceDevicesResponse? {
        return service.getDevicesDataFromSpace()
    }
    // 智能空间是否在当前版本可用
    fun isServiceAvailable(): Boolean {
        return service.isMagicHomeFamilySpaceSupported()
    }

    /**
     * Returns the Boolean result of the use case's device-listener unregistration.
     */
    suspend fun fetchSpaceSign(): Boolean {
        return service.unregisterDeviceListener()
    }

    suspend fun updateDevice(deviceId: String, state: Int) {
         service.updatePushState(deviceId, state)
    }
}
