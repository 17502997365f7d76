/*
 * Bridges instant-access load events to a LoadDataCallback: each onLoadFailed or onLoadSuccess is
 * logged at debug level and then forwarded unchanged, with the error code passed through as given.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import com.hihonor.intelligent.contract.informationflow.LoadDataCallback
import com.hihonor.servicecore.utils.LogUtils
import com.huawei.intelligent.component.instantaccess.api.InstantAccessListener

class InstantAccessListenerAdapter(private val callback:LoadDataCallback): InstantAccessListener {
    override fun onLoadFailed(errorCode: Int) {
        LogUtils.d("InstantAccessListener onLoadFailed")
        callback.onLoadFailed(errorCode)
    }

    override fun onLoadSuccess() {
        LogUtils.d("InstantAccessListener onLoadSuccess")
        callback.onLoadSuccess()
    }
}
