/*
 * Starts an activity from an intent that must name a component. It replaces the intent's flags,
 * attaches an opening animation built from the given view, and adds top-of-stack flags for one
 * camera package. It then starts the activity either in the calling user or in another user
 * through MLFrameworkUtils. When that start reports failure, it asks the launcher package to open
 * the app's launch intent instead. startActivitySafely is the only public entry, and the private
 * methods are the steps it calls.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.os.UserHandle
import android.view.View
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger

class ActivityLauncher {
    /**
     * 添加额外标志位
     *
     * @param intent intent
     * @param name component name
     */
    private fun addCameraFlags(intent: Intent, name: ComponentName?) {
        // Only the package compared here gets these flags, so an existing instance is reused and
        // the activities above it are cleared instead of a new copy being stacked.
        if (name != null && "com.hihonor.camera" == name.packageName) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun startAppFromLauncher(
        context: Context,
        packageName: String,
    ) {
        try {
            // Null when the package has no launch entry; every safe call below is then skipped and
            // nothing starts.
            val homeAppIntent: Intent? = context.packageManager
                .getLaunchIntentForPackage(packageName)
            homeAppIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            homeAppIntent?.putExtra("use_transition_animation", false)
            homeAppIntent?.putExtra("intent", homeAppIntent.toUri(0))
            // The launch intent is sent as its URI string inside an intent addressed to the
            // launcher package, so the launcher performs the open.
            homeAppIntent?.toUri(0)?.let { uriIntent ->
                Intent("com.hihonor.android.launcher.SEARCH_APPS_CLICK").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setPackage("com.hihonor.android.launcher")
                    putExtra(Intent.EXTRA_SHORTCUT_INTENT, uriIntent)
                    putExtra("use_transition_animation", false)
                }.also { targetIntent: Intent ->
                    targetIntent.resolveActivityInfo(context.packageManager, 65536)?.let {
                        startActivityAsCurrentUser(context, targetIntent, Bundle())
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(ACTIVITY_UTIL, "startActivityFromLauncher fail.")
        }
    }

    private fun startActivityForUser(
        context: Context,
        intent: Intent,
        options: Bundle?,
        user: UserHandle?,
    ): Boolean = if (user == null || user == Process.myUserHandle()) {
        startActivityAsCurrentUser(context, intent, options)
    } else {
        startActivityAsSecondaryUser(context, intent, options, user)
    }

    private fun startActivityAsSecondaryUser(
        context: Context,
        intent: Intent,
        options: Bundle?,
        user: UserHandle?,
    ): Boolean {
        Logger.d(ACTIVITY_UTIL, "startActivitySafely begin startActivity() for secondary user ,user =$user")
        // Without a component or a user nothing starts, and the false result sends
        // startActivitySafely to the launcher fallback.
        if (intent.component == null || user == null) {
            return false
        }
        val started = MLFrameworkUtils.instance.startActivityAsUser(context, intent, options!!, user)
        Logger.i(ACTIVITY_UTIL, "startActivitySafely end startActivity() for secondary user")
        return started
    }

    private fun startActivityAsCurrentUser(context: Context, intent: Intent, options: Bundle?): Boolean {
        Logger.d(ACTIVITY_UTIL, "startActivitySafely begin startActivity() for current user")
        return startActivity(context, intent, options).also {
            Logger.i(ACTIVITY_UTIL, "startActivitySafely end startActivity() for current user")
        }
    }

    /** Starts the activity in the current user; false when the start throws (no such activity, no permission). */
    private fun startActivity(context: Context, intent: Intent, options: Bundle?): Boolean {
        return try {
            context.startActivity(intent, options)
            true
        } catch (e: Exception) {
            Logger.e(ACTIVITY_UTIL, e)
            false
        }
    }

    fun startActivitySafely(
        context: Context,
        intent: Intent,
        user: UserHandle?,
        v: View?,
    ): Boolean {
        // An intent without an explicit component returns false at once, with no start and no
        // fallback.
        val component = intent.component ?: return false
        //包名
        val pkgName = component.getPackageName()
        //类名
        val className = component.getClassName()
        Logger.d(ACTIVITY_UTIL, "intent= $intent")
        Logger.i(ACTIVITY_UTIL, "startActivitySafely pkgName= $pkgName className= $className user= $user")
        // Assigning the flags rather than adding them drops any flags the caller had already set.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        HnFrameworkUtils.addHwFlags(intent, 2)
        // The same options bundle, derived from the passed view, is used by whichever user path
        // runs.
        val optionsBundle: Bundle? = AnimatorHelper.getStartActivityAnimation(context, R.anim.magic_library_launcher_open_app_enter,
            R.anim.magic_library_launcher_open_home_exit, v)
        addCameraFlags(intent, intent.getComponent())
        // Only a false result triggers the fallback; the method still returns true afterwards, so
        // callers cannot tell whether the fallback ran.
        if (!startActivityForUser(context, intent, optionsBundle, user)) {
            Logger.i(ACTIVITY_UTIL, "startActivitySafely fail. restart from launcher")
            startAppFromLauncher(context, pkgName)
        }
        return true
    }

    companion object {
        private const val ACTIVITY_UTIL: String = "ActivityUtil"
    }
}
