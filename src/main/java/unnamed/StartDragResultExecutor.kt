/*
 * Handles a start-drag result bundle by reading a boolean flag and the target component, posting
 * both to DragTrackHelper's LiveData, and always answering HTTP 200 with the app id and extra.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.hihonor.magiclibrary.appmanager.domain.model.ProviderResponse
import com.hihonor.servicecore.utils.Logger
import java.net.HttpURLConnection

class StartDragResultExecutor : ResultExecutor {
    override fun doExecuteMethod(
        appId: String,
        appVersion: String,
        extra: String?,
        result: Bundle?
    ): ProviderResponse<String> {
        // This is null only when the bundle is null, and a missing key yields false.
        val extrasOfResult = result?.getBoolean("result")
        // The typed getParcelable overload exists from API 33, so on older devices the component
        // is always null.
        val componentName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result?.getParcelable(
                "intent",
                Intent::class.java
            )?.component
        } else {
            null
        }
        publishResult(extrasOfResult, componentName)
        Logger.d(TAG, "doExecuteMethod extrasOfResult= $extrasOfResult component= $componentName")
        return ProviderResponse(HttpURLConnection.HTTP_OK, appId, extra)
    }

    fun publishResult(extrasOfResult: Boolean?, componentName: ComponentName?) {
        MainThreadUtils4.runOrLaunch {
            // LiveData's value setter must run on the main thread, which is why this assignment
            // goes through the main-thread helper.
            DragTrackHelper.resultLiveData.value =
                DragResultInfo(extrasOfResult, componentName)
        }
    }

    companion object {
        private const val TAG = "StartDragResultExecutor"

    }
}
