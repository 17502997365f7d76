/*
 * Launches a click action's deep link as a VIEW intent and returns a ClickResult, passing the
 * click down a chain of handlers when the launch fails. resolveClick first settles the app name,
 * using the caller's value or else the action's own. It then builds the intent, optionally pinned
 * to the action's package, and starts it, returning code 0 on success. Any exception is logged and
 * control moves to the parent handler's resolveClick. Without a parent, or when the parent returns
 * null, the result is failure code 1.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger

import java.lang.reflect.Method

class ApkActionClick(clickAction: ClickAction) : BaseClickHandler() {
    init {
        this.clickAction = clickAction
    }

    @SuppressLint("QueryPermissionsNeeded", "NestedBlockDepth", "ActivityDetector")
    override fun resolveClick(context: Context, appName: String?): ClickResult {
        // A null or empty appName falls back to clickAction.appName, and that value goes into
        // every ClickResult; the package check further down still compares the caller's appName,
        // not this fallback.
        var resolvedAppName: String? = appName
        if (appName == null || appName.isEmpty()) {
            resolvedAppName = clickAction.appName
        }
        try {
            val uriS = clickAction.deeplink
            val uri = Uri.parse(uriS?.trim())
            val appId = clickAction.pkgName
            val intent = Intent(Intent.ACTION_VIEW)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK or
            // Android throws, so the flag is set when the context is the global application
            // context.
            if (context == AppContext.getGlobalContext()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // With a package set, the intent resolves only inside that app; with a null or empty
            // package it resolves by URI alone, so any handler for the link may open it.
            if (!(appId.isNullOrEmpty())) {
                intent.setPackage(clickAction.pkgName)
                if (clickAction.pkgName == "com.eg.android.AlipayGphone" && appName == "扫一扫") {
                    Logger.i("APKActionClick", "IAwareSdkEx alipay startActivity for ALIPAY_SCANNER")
                    // The report runs before startActivity, so it is sent even if the launch then
                    // fails.
                    reportIAwareData()
                }
            }
            intent.setData(uri)
            Logger.i("APKActionClick", "startActivity : APK actionClick")
            context.startActivity(intent)
            return ClickResult(0, resolvedAppName, "apk", clickAction.pkgName, "1")
        } catch (e: ActivityNotFoundException) {
            Logger.i("APKActionClick", "APK ActivityNotFoundException")
            Logger.e("APKActionClick", e)
        } catch (e: Throwable) {
            Logger.i("APKActionClick", "APKActionClick error")
            Logger.e("APKActionClick", e)
        }
        // parent is the next handler in the chain; it gets the resolved name, not the caller's
        // original one.
        val mNextHandler = parent
        if (mNextHandler != null) {
            Logger.i("APKActionClick", "nextAction")
            val mResult = mNextHandler.resolveClick(context, resolvedAppName)
            // A null result from the next handler is turned into failure code 1, so callers never
            // receive null.
            return mResult ?: ClickResult(1, resolvedAppName)
        } else {
            Logger.i("APKActionClick", "action is invalid")
            return ClickResult(1, resolvedAppName)
        }
    }

    /**
     * Loads a class whose name is built from DeviceUtils.EM_VENDOR, creates it with its
     * no-argument constructor and calls reportData(int, String) on it by reflection. Any
     * Exception, such as the class being absent, is logged and dropped, so the launch carries on.
     */
    private fun reportIAwareData() {
        try {
            val iAwareSdkClass = Class.forName("com.${DeviceUtils.EM_VENDOR}.android.iaware.IAwareSdkEx")
            val iAwareEx = iAwareSdkClass.newInstance()
            val reportDataMethod: Method = iAwareSdkClass.getMethod("reportData", Int::class.javaPrimitiveType,
                String::class.java)
            reportDataMethod.invoke(iAwareEx, 3051, "1:10")
        } catch (e: Exception) {
            Logger.e("APKActionClick", e, "setVersionIAwareSak error")
        }
    }

    companion object {
        private const val TAG = "APKActionClick"
    }
}
