/*
 * Handles the HOS reply to a data request. It logs the code and message, records the end event
 * (stage 1 with the response code) under the start event's id, and then passes the type and
 * response to the caller's callback.
 */
package unnamed

import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger

class SportDataCallback(
    private val requestType: String, private val requestId: String,
    private val callback: (String,HosResponse?) -> Unit
): HosResponseCallback() {
    override fun onResponse(response: HosResponse) {
        Logger.i(
            MySportRemoteRepository.TAG,
            "MY_SPORT getDataFromHos end, type=$requestType, code=${response.code}, msg=${response.message}")
        //上报响应事件
        SportTrackHelper.trackHosRequest(requestId, requestType,
            1, response.code)
        callback(requestType,response)
    }
}
