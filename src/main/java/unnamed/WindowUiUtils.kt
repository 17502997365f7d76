/*
 * Applies immersive system UI flags to a window. It also decides whether a startup guide applies:
 * when the device is not provisioned, or when one of the named setup packages provides a HOME
 * activity.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager

object WindowUiUtils {

    @SuppressLint("InlinedApi")
    const val DEFAULT_UI_FLAGS =
        (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

    fun setSystemUiFlags(window: Window, flags: Int) {
        val attributes: WindowManager.LayoutParams = window.attributes
        // ORs the flags into the current ones, so existing bits stay set. Assigning attributes
        // back is what makes the window apply the change.
        attributes.systemUiVisibility = attributes.systemUiVisibility or flags
        window.attributes = attributes
    }

    fun shouldShowStartupGuide(context: Context): Boolean {
        // Short-circuits in order, so package queries run only on a provisioned device.
        return !isDeviceProvisioned(context) ||
                hasHomeActivity(context, "com.hihonor.hwstartupguide") ||
                hasHomeActivity(context, "com.hihonor.hnstartupguide") ||
                hasSetupWizard(context)
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun hasHomeActivity(context: Context, packageName: String): Boolean {
        val startUpIntent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_HOME)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setPackage(packageName)

        // Non-empty means the named package declares a default HOME activity.
        return context.packageManager.queryIntentActivities(startUpIntent, 0).isNotEmpty()
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun hasSetupWizard(context: Context): Boolean {
        val wizardIntent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_HOME)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setPackage("com.google.android.setupwizard")
        return context.packageManager.queryIntentActivities(wizardIntent, 0).isNotEmpty()
    }

    fun applyDefaultSystemUiFlags(window: Window?) {
        if (window == null) {
            return
        }
        setSystemUiFlags(window, DEFAULT_UI_FLAGS)
    }

    fun isDeviceProvisioned(context: Context): Boolean {
        // A missing setting reads as 0, which counts as not provisioned.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.DEVICE_PROVISIONED, 0) == 1
    }
}
