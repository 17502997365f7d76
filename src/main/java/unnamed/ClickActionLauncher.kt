/*
 * Launches the app named by a ClickAction's package in the main user space and reports the outcome
 * as a ClickResult. createCard resolves the display name and tries launchInUserProfile. With no
 * package or a failed launch, it hands the same request to the parent node, and returns FAIL only
 * when there is no parent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserManager
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger

class ClickActionLauncher(clickAction: ClickAction) : ClickNode() {

    init {
        this.clickAction = clickAction
    }

    override fun createCard(
        context: Context,
        appName: String,
    ): ClickResult {
        // A blank appName such as "  " falls back to the click action's own name, then to an empty
        // string. The parent still receives the original appName.
        val name = if (appName.isBlank()) {
            clickAction?.appName ?: ""
        } else {
            appName
        }

        val pk = clickAction?.pkgName

        return if (pk == null) {
            parent?.let { p -> p.createCard(context, appName) }
                ?: ClickResult(ResultCode.FAIL, name)
        } else {
            if (launchInUserProfile(context, pk, UserSpace.MAIN.code)) {
                ClickResult(ResultCode.SUCCESS, name, AppSourceType.PKG, pk, AppType2.PKG.code)
            } else {
                parent?.let { p -> p.createCard(context, appName) }
                    ?: ClickResult(ResultCode.FAIL, name)
            }
        }
    }

    fun launchInUserProfile(
        context: Context,
        packageName: String,
        type: String,
    ): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Only the MAIN and CLONE codes pass this check, and createCard always asks for MAIN.
        if (type != UserSpace.MAIN.code && type != UserSpace.CLONE.code) {
            Logger.e("type is Exception Value")
            return false
        }

        val bundle = Bundle()
        bundle.putString("android.activity.splashScreenStyle", "1")
        bundle.putString("android:activity.animType", "13")

        val isSupportMultiUser = ServiceCardHost.instance.tracker.isFoldableDevice()
        val dataLoader = ServiceCardHost.instance.dataLoader

        // On devices the tracker reports as foldable, profiles come from UserManager. Other
        // devices ask the data loader for user handles.
        val users = if (isSupportMultiUser) {
            (context.getSystemService(Context.USER_SERVICE) as UserManager).userProfiles
        } else {
            dataLoader.getUserHandles(context)
        }

        for (user in users) {
            // A handle whose hash code is 0 counts as the main space and any other as a clone
            // space, so the first matching handle in list order gets the launch.
            val isCloneSpace = (type == UserSpace.CLONE.code && user.hashCode() != 0)
            val isMainSpace = (type == UserSpace.MAIN.code && user.hashCode() == 0)
            if (isCloneSpace || isMainSpace) {
                return dataLoader.startActivityAsUser(context, intent, bundle, user)
            }
        }

        return false
    }

    companion object
}
