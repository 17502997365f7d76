package unnamed

import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.model.HosResponse

/**
 * Hands the HOS answer to an open-WeChat-service request on to the resource's callback: its code,
 * message and data (-1 when no response came).
 */
class WeChatServiceCallback(private val callback: IDownOrRecallCallback?) : HosResponseCallback() {
    override fun onResponse(response: HosResponse?) {
        callback?.onResult(response?.code ?: -1, response?.message, response?.data)
    }
}
