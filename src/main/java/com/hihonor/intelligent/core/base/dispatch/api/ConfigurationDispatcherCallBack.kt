/*
 * Counts completions down from callBackCount and forwards true to the wrapped callback once the
 * count is zero or less, ignoring each reported flag and message. With a count of 2, only the
 * second call forwards.
 */
package com.hihonor.intelligent.core.base.dispatch.api

class ConfigurationDispatcherCallBack(
    private val proxy: DispatchFinishedCallback? = null,
    var callBackCount:Int = 1
):DispatchFinishedCallback {
    override fun onDispatchFinished(success: Boolean, message: String?) {
        callBackCount--
        if(callBackCount <= 0) {
            proxy?.onDispatchFinished(true)
        }
    }
}
