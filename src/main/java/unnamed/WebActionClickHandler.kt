/*
 * Handles a click by opening the action's deep link as a web address in a new task. It then
 * reports success with the packages able to handle that link. If anything throws, it logs the
 * error and hands the click to the parent node, or returns FAIL when there is no parent.
 * getTargetPackages joins the matching activities' package names with commas. It falls back to the
 * action's own package name or an empty string.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger

internal class WebActionClickHandler(clickAction: ClickAction) : ClickNode() {
    init {
        this.clickAction = clickAction
    }

    override fun createCard(context: Context, appName: String): ClickResult {
        try {
            //打开网址
            val uri = Uri.parse(clickAction?.deepLink?.trim())
            val intent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = uri
            }
            Logger.i(TAG, "startActivity : WEB actionClick")
            // The activity is started before packages are queried. A failure in the query
            // therefore still ends in the catch and delegates to the parent, even though the link
            // already opened.
            context.startActivity(intent)
            //获取能跳转的所有应用
            val allTargetPackages = getTargetPackages(context, intent)
            return ClickResult(
                ResultCode.SUCCESS,
                appName,
                AppSourceType.WEB,
                allTargetPackages,
                AppType2.H5.code
            )
        } catch (e: Throwable) {
            Logger.i(TAG, "WEBActionClick error")
            Logger.e(TAG, e)

            // Passes the same context and app name up one level of the chain. Without a parent,
            // the result is FAIL and carries no package list.
            if (parent != null) {
                Logger.i(TAG, "nextAction")
                return parent?.createCard(context, appName) ?: ClickResult(ResultCode.FAIL, appName)
            }
            Logger.i(TAG, "action is invalid")
            return ClickResult(ResultCode.FAIL, appName)
        }
    }

    fun getTargetPackages(context: Context, intent: Intent): String {
        //获取能跳转的所有应用
        val pm: PackageManager = context.packageManager
        // Flag 0 applies no match filtering, so every activity resolving the VIEW intent is
        // listed.
        val infos = pm.queryIntentActivities(intent, 0)
        val pkgs = StringBuffer()

        if (infos.isNotEmpty()) {
            for (info in infos) {
                val activityInfo = info.activityInfo
                val pkg = activityInfo.packageName
                // The duplicate test compares whole entries of the joined text, so a package name
                // that is only part of an earlier entry is still added.
                if (pkg.isNotEmpty() && !pkgs.split(",").contains(pkg)) {
                    pkgs.append(pkg)
                    pkgs.append(",")
                }
            }
        }

        return when {
            // Drops the trailing comma: entries a and b build "a,b," and return "a,b". With no
            // entries the action's pkgName is used, or an empty string if that is null too.
            pkgs.isNotEmpty() -> pkgs.substring(0, pkgs.length - 1)
            else -> clickAction?.pkgName
        } ?: ""
    }

    companion object {
        private const val TAG = "WebActionClick"
    }
}
