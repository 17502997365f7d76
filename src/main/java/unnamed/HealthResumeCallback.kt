/*
 * Connects a HOS reply to a suspended health fetch; once the continuation is no longer active,
 * later or extra calls are ignored.
 */
package unnamed

import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import kotlinx.coroutines.CancellableContinuation

class HealthResumeCallback(private val cont: CancellableContinuation<HosResponse?>):
    (String, HosResponse?) -> Unit {
    override fun invoke(requestType: String, data: HosResponse?) {
        if(cont.isActive){
            cont.resume(data, null)
        }
    }
}
