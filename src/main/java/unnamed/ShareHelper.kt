/*
 * Builds Android share intents for a captured view image or for plain text, and opens the system
 * chooser, starting it as user 0 when that user's handle can be obtained. The user handle and the
 * user-scoped start are both reached by reflection, and both report failure by returning null or
 * false instead of throwing. shareView captures, saves and prepares the chooser on the IO
 * dispatcher, then moves to the main dispatcher to launch it. shareText checks its input and
 * passes to startShare, which falls back to an ordinary chooser start.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.UserHandle
import android.view.View
import androidx.core.content.FileProvider
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.invokeStaticFun
import com.hihonor.servicecore.utils.startActivitySafely
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ShareHelper {

    /**
     * Any Throwable is logged and turned into null, including the failed cast when the reflective
     * call returns null or something that is not a UserHandle.
     */
    fun getUserHandle(userId: Int): UserHandle? {
        return try {
            invokeStaticFun("com.hihonor.android.os.UserHandleEx", "getUserHandle",
                arrayOf(Int::class.java), arrayOf(userId)) as UserHandle
        } catch (th: Throwable) {
            DebugLogger.logError("getUserIdByUseHandle error:$th")
            null
        }
    }

    fun startActivityAsUser(context: Context, intent: Intent, options: Bundle, userId: UserHandle): Boolean {
        return try {
            invokeStaticFun(
                "com.hihonor.android.content.ContextEx",
                "startActivityAsUser",
                arrayOf(Context::class.java, Intent::class.java, Bundle::class.java, UserHandle::class.java),
                arrayOf(context, intent, options, userId)
            )
            // True means only that invokeStaticFun did not throw; the result of the invoked method
            // is not examined.
            true
        } catch (th: Throwable) {
            DebugLogger.logError("startActivityAsUser error:$th")
            false
        }
    }

    fun shareView(context: Context, v: View) {
        UiCoroutineScope.instance.launch(Dispatchers.IO) {
            val bitmap = ShareImageHelper.captureView(v)
            // If the bitmap cannot be saved, it is recycled and the coroutine ends without
            // sharing.
            val imagePath = ShareImageHelper.saveBitmap(bitmap) ?: return@launch bitmap.recycle()
            val shareIntent = Intent(Intent.ACTION_SEND)
            // The authority is the app package plus .ShareProvider, so a provider covering the
            // saved path must be declared under that name, or getUriForFile throws.
            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".ShareProvider",
                    File(imagePath)
                )
            )
            // Lets whichever app is picked in the chooser read the content URI without having its
            // own access to the file.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.setType("image/*")
            HnFrameworkUtils.addHwFlags(shareIntent, 0x00400000)
            val chooserIntent = Intent.createChooser(shareIntent, "ShareImage")
            // The bitmap can be freed here because the image now lives in the file and the intent
            // carries only its URI.
            bitmap.recycle()
            // Apps from these packages are hidden from the chooser
            val noStatPkgNames = arrayListOf("com.ss.android.article.news",
                "com.ss.android.ugc.aweme")
            // Exclusions are built only on API 26 and above; on older releases every matching
            // target stays in the chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val selectedActivities: MutableList<ComponentName> = mutableListOf()
                // Resolves every activity that accepts the image intent and keeps, as a
                // ComponentName, each one whose package is on the list.
                for (resolveInfo in context.packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_ALL)) {
                    if (noStatPkgNames.contains(resolveInfo.activityInfo.packageName)) {
                        selectedActivities.add(ComponentName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name
                        ))
                    }
                }
                // The extra is set only when at least one listed package actually resolved.
                if (selectedActivities.size > 0) {
                    chooserIntent.putExtra(
                        Intent.EXTRA_EXCLUDE_COMPONENTS, selectedActivities.toTypedArray()
                    )
                }
            }
            // The start runs on the main dispatcher. The new SupervisorJob has no parent, so this
            // launch is not cancelled along with UiCoroutineScope.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                val userHandle: UserHandle? = getUserHandle(0)
                if (userHandle != null) {
                    startActivityAsUser(context, chooserIntent, Bundle(), userHandle)
                } else {
                    context.startActivitySafely(chooserIntent)
                }
            }
        }
    }

    fun shareText(context: Context, text: String?) {
        // Null or empty text shows a toast and starts nothing.
        if (text.isNullOrEmpty()) {
            ToastUtils.showMessage(
                context,
                context.getString(R.string.toast_share_invalidate)
            )
            return
        }
        Logger.i("share context= $context")
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
        sharingIntent.type = "text/plain"
        startShare(context, sharingIntent)
    }

    /**
     * All three paths wrap the intent in a chooser with the same title, and only the user 0 path
     * adds the framework flag first.
     */
    fun startShare(context: Context, sharingIntent: Intent) {
        try {
            val user = getUserHandle(0)
            if (user != null) {
                // 以用户 0 的身份启动分享选择器
                HnFrameworkUtils.addHwFlags(sharingIntent, 4194304)
                val intent = Intent.createChooser(sharingIntent, "选择一个应用")
                startActivityAsUser(context, intent, Bundle(), user)
            } else {
                Logger.e("startShare error: UserHandle is null")
                val intent = Intent.createChooser(sharingIntent, "选择一个应用")
                context.startActivitySafely(intent)
            }
        } catch (e: java.lang.Exception) {
            Logger.e("startShare error:$e")
            val intent = Intent.createChooser(sharingIntent, "选择一个应用")
            context.startActivitySafely(intent)
        }
    }
}
