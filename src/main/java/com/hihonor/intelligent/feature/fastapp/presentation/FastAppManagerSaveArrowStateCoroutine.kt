/*
 * Logs the arrow state and stores it with SPUtils under the name fastAppSwitchState and the key
 * state. It uses the application context from AppContext2.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import unnamed.AppContext2

/**
 * 更新快应用箭头状态
 */
internal class FastAppManagerSaveArrowStateCoroutine(private val state: String) {
    fun saveArrowState() {
        Logger.d("FastAppManager", "saveFastAppArrowState")
        SPUtils.save(AppContext2.application, "fastAppSwitchState", "state", state)
    }

}
