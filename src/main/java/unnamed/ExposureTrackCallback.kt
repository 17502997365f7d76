package unnamed

import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting exposure report with the HOS answer's code (-1 when no response came); a
 * continuation that was already cancelled (the report timed out) is left alone.
 */
class ExposureTrackCallback(private val cont: CancellableContinuation<Int>) : HosResponseCallback() {
    override fun onResponse(response: HosResponse?) {
        if (cont.isActive) {
            cont.resume(response?.code ?: -1)
        }
    }
}
