/*
 * Quick-app link of the click-handler chain: a non-empty deeplink is opened as an ACTION_VIEW
 * intent and gives result code 0 with the app's package. A missing link or a failed launch passes
 * the click to the parent handler, and code 1 comes back only when there is no parent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Quick-app click (action type "2"): opens the quick app through its deeplink; when that fails the
 * click goes to the next handler of the chain.
 */
internal class FastAppClickAction(clickAction: ClickAction2) : ClickActionHandler() {

    init {
        this.clickAction = clickAction
    }

    override fun handleClick(
        context: Context,
        appName: String?,
        isFastApp: Boolean,
        action: List<ClickAction2>?,
        notOverrideTransition: Boolean?
    ): ActionResult {
        AppLogger.debug("start in fastAppAction")
        // An empty caller name falls back to the action's own app name, then to "", and this name
        // is what later handlers in the chain receive.
        val name = if (appName.isNullOrEmpty()) clickAction.appName ?: "" else appName
        try {
            val deeplink = clickAction.deeplink
            if (!deeplink.isNullOrEmpty()) {
                AppLogger.debug("fastAppAction deeplink %s ", deeplink)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                // A new task is needed because the context passed in need not be an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                return ActionResult(0, name, clickAction, clickAction.pkgName)
            }
        } catch (e: Exception) {
            // A launch that throws is logged and then treated like a missing deeplink.
            AppLogger.error("fastAppAction error:$e")
        }
        val next = parent
        if (next != null) {
            // The action list is not handed on, only the context, name and flags.
            return next.handleClick(context, name, isFastApp, notOverrideTransition = notOverrideTransition)
        }
        AppLogger.debug("action is invalid,end in fastAppAction %s", clickAction)
        return ActionResult(1, name)
    }
}
