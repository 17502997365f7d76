/*
 * Builds app-market detail URIs for two fixed package ids and starts activities from any Context.
 * Each start method turns a failed start into a log line instead of a thrown exception. The two
 * boolean start methods differ in flags and call path: one calls startActivity directly and also
 * clears the task, the other adds only NEW_TASK and goes through startActivitySafely.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

object CardJumpHelper {

    fun getPhoneServiceMarketUri(): Uri = Uri.Builder()
        .scheme("market")
        .authority("details")
        .appendQueryParameter("id", "com.hihonor.phoneservice")
        .appendQueryParameter("detailType", "3")
        .appendQueryParameter("downloadType", "3")
        .build()

    fun getMagicHomeMarketUri(): Uri = Uri.Builder()
        .scheme("market")
        .authority("details")
        .appendQueryParameter("id", "com.hihonor.magichome")
        .appendQueryParameter("detailType", "3")
        .appendQueryParameter("downloadType", "3")
        .build()


    /**
     * Adds NEW_TASK, which a non-Activity context needs, and CLEAR_TASK, which clears the target's
     * existing task before the start. The flags are added to the caller's intent in place. Returns
     * true only when startActivity returned without throwing.
     */
    @SuppressLint("ActivitySecurityDetector")
    fun startIntentActivity(context: Context, intent: Intent): Boolean {
        var openFlag = false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        try {
            context.startActivity(intent)
            openFlag = true
        } catch (e: Exception) {
            Logger.e("CardJumpHelper", "MY_PHONE startActivity failed, e=$e")
        }

        return openFlag
    }
    /**
     * Same as startIntentActivity but without CLEAR_TASK. True only means startActivitySafely
     * returned without throwing.
     */
    fun startIntentSafely(context: Context, intent: Intent): Boolean {
        var openFlag = false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivitySafely(intent)
            openFlag = true
        } catch (e: Exception) {
            Logger.e("CardJumpHelper", "MY_PHONE startActivity failed, e=$e")
        }

        return openFlag
    }
    /**
     * getLaunchIntentForPackage gives null when the package is absent or has no launcher entry.
     * That case and any start exception are only logged, so the caller gets no result.
     */
    fun startLauncherActivity(context: Context, pkgName: String) {
        val packageManager = context.packageManager
        try {
            val intent = packageManager.getLaunchIntentForPackage(pkgName)
            if (intent == null) {
                Logger.e("CardJumpHelper", "MY_PHONE startLauncherActivity failed: LauncherActivity not found")
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            Logger.e("CardJumpHelper", "MY_PHONE startLauncherActivity failed, e=$e")
        }
    }

}
