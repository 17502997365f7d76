/*
 * Unsubscribes a list of cards through the manager's use case and passes the boolean result to the
 * callback. When the network is down it calls back false immediately.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils

class CardsUnSubscribeJob(
    private val callback: (Boolean) -> Unit,
    private val manager: PermanentManager,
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
            val result: Boolean = manager.permanentUseCase.cardsUnSubscribe(list)
            callback(result)
        } catch (e: Throwable) {
            LogUtils.e(e.message)
        }
    }
}
