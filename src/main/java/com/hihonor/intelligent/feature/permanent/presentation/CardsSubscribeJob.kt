/*
 * Runs one card subscription for a given type and card list and reports the boolean outcome
 * through the callback. With no network connection it calls back false at once and never reaches
 * the use case.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils

class CardsSubscribeJob(
    private val callback: (Boolean) -> Unit,
    private val manager: PermanentManager,
    private val type: Int,
    private val list: List<IPermanent>
) {
    suspend fun run() {
        if (!NetworkStateManager.isNetworkConnected()) {
            LogUtils.d("network connect fail")
            callback(false)
            return
        }
        LogUtils.d("network connect success")
        try {
            val result: Boolean = manager.permanentUseCase.cardsSubscribe(type, list)
            callback(result)
        } catch (e: Throwable) {
            LogUtils.e(e.message)
        }
    }
}
