/*
 * Handles the reply to the sport card refresh call by only logging that it came back; the response
 * itself is not read.
 */
package unnamed

import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger

class CardRefreshCallback: HosResponseCallback() {
    override fun onResponse(response: HosResponse?) {
        Logger.i(
            MySportRemoteRepository.TAG,
            "MY_SPORT getDataFromHos card refresh")
    }
}
