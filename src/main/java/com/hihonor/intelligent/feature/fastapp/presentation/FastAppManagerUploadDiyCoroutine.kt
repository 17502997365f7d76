/*
 * Uploads the given custom app list with a status flag, then saves the manager's current custom
 * LiveData value.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.DeviceConfig

/**
 * 协程中上传diy快应用数据
 */
internal class FastAppManagerUploadDiyCoroutine(
    private val list: List<String>?,
    private val manager: FastAppManager
) {
    suspend fun uploadDiy() {
        // The status is 1 below API 33 and 0 otherwise. A null list skips the upload, but the save
        // still runs.
        val isStatus = if (DeviceConfig.isApiBelow33) 1 else 0
        if (list != null) {
            manager.rapidFastAppUseCase.uploadMyFastApp(list, isStatus)
        }
        manager.rapidFastAppUseCase.saveRapidDiy(manager.diyFastAppLiveData.value)
    }
}
