/*
 * Uploads a list of permanent cards through the manager's use case and reports the result as a
 * boolean to the callback. With no connection, or with network access restricted, the upload is
 * skipped and false is reported. Otherwise the use case's boolean result goes straight to the
 * callback.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.cancellation.CancellationException
import unnamed.NetworkAccessUtils
import unnamed.PermanentUseCase

class UploadNfbPermanentsCoroutine(
    private val callback: (Boolean) -> Unit,
    private val manager: PermanentOperateManager,
    private val list: List<IPermanent>
) {

    suspend fun upload() {
        if (!NetworkStateManager.isConnected() || NetworkAccessUtils.isRestricted()) {
            Logger.d("PermanentOperateManager", "uploadNfbPermanents network connect fail")
            callback(false)
        } else {
            // If the cast or the upload throws, the error is logged and the callback reports false;
            // cancellation is passed on.
            try {
                Logger.d("PermanentOperateManager", "uploadNfbPermanents network connect success")
                (manager.permanentUseCase.get() as PermanentUseCase).uploadPermanents(list)
                    .let { callback(it) }
            } catch (th: Throwable) {
                // Rethrowing lets the coroutine stop when it is cancelled, instead of reporting a
                // cancellation as a failed upload.
                if (th is CancellationException) throw th
                Logger.e("PermanentOperateManager", th.message)
                callback(false)
            }
        }
    }


}
