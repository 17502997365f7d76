/*
 * Implements ActivityLauncher2 by passing profile lookups and per-user starts straight to
 * FrameworkWrapper. An animated start goes to SystemUiHelper when both animation ids are given.
 * Otherwise it goes to the platform's Context.startActivity with optional ActivityOptions. On that
 * platform path, the two caught failures become a false result instead of an exception.
 */
package unnamed

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle
import com.hihonor.servicecore.utils.Logger

/**
 * The icon service card host's default activity launcher (ServiceCardHost.dataLoader): the user
 * profiles and the per-user start through the framework wrapper, and starts with the given
 * enter/exit animations (or options) through the platform.
 */
class DefaultActivityLauncher : ActivityLauncher2 {

    override fun getUserHandles(context: Context): List<UserHandle> =
        FrameworkWrapper.getUserProfiles(context)

    override fun startActivityAsUser(
        context: Context,
        intent: Intent,
        rect: Bundle,
        userHandle: UserHandle
    ): Boolean = FrameworkWrapper.startActivityAsUser(context, intent, rect, userHandle)

    override fun startActivityWithAnimation(
        context: Context?,
        intent: Intent?,
        enterAnim: Int?,
        exitAnim: Int?,
        options: ActivityOptions?
    ): Boolean {
        // A null context or intent returns false at once, before either start path is tried.
        if (context == null || intent == null) {
            return false
        }
        // Both ids must be non-null to take this branch, and options is then not used. One id
        // alone, e.g. enterAnim set with exitAnim null, falls through to the options path below.
        if (enterAnim != null && exitAnim != null) {
            return SystemUiHelper.startActivityWithAnimation(context, intent, enterAnim, exitAnim)
        }
        // Only ActivityNotFoundException and SecurityException are turned into false; any other
        // exception reaches the caller. A null options gives a null bundle, which is the same as a
        // start without options.
        return try {
            context.startActivity(intent, options?.toBundle())
            true
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, "startActivityWithAnimation -> $e")
            false
        } catch (e: SecurityException) {
            Logger.e(TAG, "startActivityWithAnimation -> $e")
            false
        }
    }

    private companion object {
        const val TAG = "DefaultActivityLauncher"
    }
}
