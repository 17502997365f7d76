/*
 * Handles an install click as one link in a chain of handlers. It tries to open the market page of
 * the action's package. With no package, or when the launch throws, it passes the click to its
 * parent handler, or reports failure when there is no parent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Install click (action type "3"): opens the app market's detail page of the action's package;
 * when no market answers the click goes to the next handler of the chain.
 */
internal class InstallClickAction(clickAction: ClickAction2) : ClickActionHandler() {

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
        AppLogger.debug("start in installAction")
        // A null or empty appName falls back to the action's own name and then to the empty
        // string; e.g. appName "" with a null action name gives "".
        val name = if (appName.isNullOrEmpty()) clickAction.appName ?: "" else appName
        try {
            val pkgName = clickAction.pkgName
            if (!pkgName.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkgName"))
                // NEW_TASK lets the market page start from a context that is not an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                // Result code 0 marks a launched page; the no-handler path below returns 1.
                return ActionResult(0, name, clickAction, pkgName)
            }
        } catch (e: Exception) {
            AppLogger.error("installAction error:$e")
        }
        val next = parent
        if (next != null) {
            // The action list is not passed on, only the resolved name and the flags.
            return next.handleClick(context, name, isFastApp, notOverrideTransition = notOverrideTransition)
        }
        AppLogger.debug("action is invalid,end in installAction %s", clickAction)
        return ActionResult(1, name)
    }
}
