/*
 * A download-or-recall result callback that reports each result to the tracker as an action event
 * for the held app, which may be null.
 */
package unnamed

import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.intelligent.contract.fastapp.IFastApp

class DownloadCallback(
    private val app: IFastApp?
) : IDownOrRecallCallback {

    override fun onResult(resultCode: Int?, resultMessage: String?, resultData: String?) {
        // The tracker's errorMessage is filled from resultData, and resultMessage is not passed
        // on.
        FastAppTrackerUtils.instance.reportActionEvent(
            fastApp = app,
            errorCode = resultCode,
            errorMessage = resultData
        )
    }
}
