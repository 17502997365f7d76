/*
 * Uploads the given apps' service ids through rapidFastAppUseCase, with a flag of 1 below API 33
 * and 2 otherwise.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.servicecore.utils.Logger
import unnamed.DeviceConfig

suspend fun reportDiyFastAppCoroutine(reportList: List<IFastApp>, manager: MixedFastAppManager) {
    Logger.d("MixedFastAppManager", "reportList is $reportList")
    val isPush: Int = if (DeviceConfig.isApiBelow33()) {
        1
    } else {
        2
    }
    // A null serviceId becomes "", which keeps the input's size and order.
    val serviceList = reportList.map { fastApp -> fastApp.serviceId() ?: "" }
    manager.rapidFastAppUseCase.uploadMyFastApp(serviceList, isPush)
}
