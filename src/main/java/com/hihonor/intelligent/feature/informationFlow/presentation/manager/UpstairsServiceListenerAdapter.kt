/*
 * Relays upstairs-service load events to a LoadDataCallback and logs each one at debug level
 * first; a failure logs its error code and then passes it on.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import com.hihonor.intelligent.contract.informationflow.LoadDataCallback
import com.hihonor.servicecore.utils.LogUtils
import com.huawei.intelligent.component.instantaccess.api.UpstairsServiceListener

class UpstairsServiceListenerAdapter(private val callback: LoadDataCallback):UpstairsServiceListener {
    override fun onLoadFailed(errorCode: Int) {
        LogUtils.d("UpstairsServiceListener onLoadFailed error code=$errorCode")
        callback.onLoadFailed(errorCode)
    }

    override fun onLoadSuccess() {
        LogUtils.d("UpstairsServiceListener onLoadSuccess")
        callback.onLoadSuccess()
    }
}
