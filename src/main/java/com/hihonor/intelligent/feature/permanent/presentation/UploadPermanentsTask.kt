package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.servicecore.utils.LogUtils

/**
 * 上传卡片事件
 */
internal class UploadPermanentsTask(
    private val pendingCallback: (success: Boolean) -> Unit,
    private val manager: PermanentManager,
    private val permanentIds: Array<String>
) {

    suspend operator fun invoke() {
        // Offline reports false without calling the use case.
        if (!NetworkStateManager.isNetworkConnected()) {
            LogUtils.d("network connect fail")
            pendingCallback.invoke(false)
        } else {
            try {
                LogUtils.d("network connect success")
                pendingCallback.invoke(manager.permanentUseCase.uploadPermanents(permanentIds))
            } catch (e: Throwable) {
                // If the upload or callback throws, the error is only logged and no result is
                // reported.
                LogUtils.e(e.message)
            }
        }
    }
}
