/*
 * Handles a click by opening the action's trimmed deeplink as a VIEW intent. On success it reports
 * the packages able to handle that intent. If any Throwable occurs, it hands the click to the
 * parent handler or, without one, returns a failure result. collectPackageNames queries activities
 * for the same intent and joins their distinct package names with commas.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger

internal class WebActionHandler(action: ClickAction) : BaseClickHandler() {

    init {
        clickAction = action
    }

    override fun resolveClick(context: Context, pkgName: String?): ClickResult {
        // A null or empty pkgName becomes an empty string, which is passed to the parent and to
        // the results.
        var name = ""
        if (!pkgName.isNullOrEmpty()) {
            name = pkgName
        }
        try {
            val uri = Uri.parse(clickAction.deeplink?.trim())
            val webIntent = Intent(Intent.ACTION_VIEW)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is set for the global context.
            if (context == AppContext.globalContext) {
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            webIntent.data = uri
            Logger.i(TAG, "startActivity : WEB actionClick")
            context.startActivity(webIntent)
            return ClickResult(0, name, "web", collectPackageNames(webIntent), "4")
        } catch (th: Throwable) {
            Logger.i(TAG, "WEBActionClick error")
            Logger.e(TAG, th)
            // ActivityNotFoundException from startActivity, when nothing can open the URI, also
            // lands here.
            val result = this.parent?.let {
                Logger.i(TAG, "nextAction")
                it.resolveClick(context, name)
            } ?: run {
                Logger.i(TAG, "action is invalid")
                ClickResult(1, name)
            }
            return result
        }
    }

    private fun collectPackageNames(intent: Intent): String {
        val packageManager = AppContext.globalContext.packageManager
        val appList: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
        val packageNames = StringBuffer()
        if (appList.isNotEmpty()) {
            for (resolveInfo in appList) {
                val packageStr = resolveInfo.activityInfo.packageName
                if (packageStr.isEmpty()) {
                    continue
                }
                // The leading comma lets the first stored name match too. Example: the buffer
                // "a.b," becomes ",a.b,", which contains ",a.b,", so a duplicate "a.b" is skipped.
                if (!",$packageNames".contains(",$packageStr,")) {
                    packageNames.append(packageStr).append(",")
                }
            }
        }
        return if (packageNames.isNotEmpty()) {
            // Drops the trailing comma. With no usable names, it falls back to the action's
            // pkgName, or to an empty string.
            packageNames.substring(0, packageNames.length - 1)
        } else {
            clickAction.pkgName ?: ""
        }
    }

    companion object {
        private const val TAG = "WEBActionClick"
    }
}
