/*
 * Starts a package's launch activity as a chosen user profile, with fixed activity options
 * attached, and returns whether that start succeeded. The profile list comes from UserManager on
 * older API levels and from FrameworkWrapper otherwise, and jumpType decides which profile is
 * used.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserManager
import com.hihonor.servicecore.utils.Logger

object AppLauncher {

    fun launchPackage (context: Context, pkgName: String, jumpType: String): Boolean {
        val pkgManager = context.packageManager
        var intent = pkgManager.getLaunchIntentForPackage(pkgName)
        if (intent == null) {
            intent = Intent()
        }
        // NEW_TASK is needed because the context passed in need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val options = Bundle().apply {
            putString("android.activity.splashScreenStyle", "1")
            putString("android:activity.animType", "13")
        }
        var optionBundle: Bundle? = options
        // Only "0" and "1" are handled; any other value logs an error and returns false without
        // starting anything.
        if ((jumpType == "0" || jumpType == "1")) {
            val userProfiles = if (DeviceConfig.isApiBelow33){
                (context.getSystemService(Context.USER_SERVICE) as UserManager).userProfiles
            } else {
                FrameworkWrapper.getUserProfiles(context)
            }
            // The first matching handle ends the method: "1" takes the first handle whose hash
            // code is non-zero, "0" the first whose hash code is zero. If no handle matches, the
            // method returns false.
            for (handle in userProfiles) {
                if (jumpType == "1" && handle.hashCode() != 0){
                    return FrameworkWrapper.startActivityAsUser(context, intent, optionBundle!!, handle)
                } else if (jumpType == "0" && handle.hashCode() == 0){
                    return FrameworkWrapper.startActivityAsUser(context, intent, optionBundle!!, handle)
                }
            }
        } else {
            Logger.e("type is Exception Value")
        }
        return false
    }
}
