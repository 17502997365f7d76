/*
 * Uploads the given permanent ids through the manager's use case when a network is connected, and
 * reports the outcome to the callback.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.servicecore.utils.LogUtils
import kotlin.coroutines.cancellation.CancellationException

/**
 * 上传卡片事件
 */
internal class UploadPermanentsTask(
    private val pendingCallback: (success: Boolean) -> Unit,
    private val manager: PermanentManager,
    private val permanentIds: Array<String>
) {

    suspend operator fun invoke() {
        // Without a connection the upload is skipped and the callback gets false.
        if (!NetworkStateManager.isNetworkConnected()) {
            LogUtils.d("network connect fail")
            pendingCallback.invoke(false)
        } else {
            val success = try {
                LogUtils.d("network connect success")
                manager.permanentUseCase.uploadPermanents(permanentIds)
            } catch (e: CancellationException) {
                // Cancellation reports false, then is rethrown so the coroutine still ends as
                // cancelled and the later callback is skipped.
                pendingCallback.invoke(false)
                throw e
            } catch (e: Throwable) {
                // If the upload throws, the error is logged and false is reported.
                LogUtils.e(e.message)
                false
            }
            pendingCallback.invoke(success)
        }
    }
}
