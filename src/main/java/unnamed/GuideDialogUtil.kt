/*
 * Decides whether a guide dialog should be shown and reports the answer through a callback,
 * working off the main thread. A global setting acts as a persistent "already handled" flag: once
 * it is nonzero, every later call answers false at once. When no flag is set but a refresh time
 * exists, the flag is written and false is returned. Only when both checks pass does the dialog
 * manager on the main thread make the decision.
 */
package unnamed

import android.provider.Settings
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GuideDialogUtil {
    fun queryShowGuideOrNot(callback: ((Boolean) -> Unit)) {
        // The false answers are delivered on this IO dispatcher's thread, so callers that touch
        // views must switch threads themselves.
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            try {
                val contentResolver = AppGlobals.context.contentResolver
                // Reads 0 when the setting does not exist, so a device that never stored it falls
                // through to the refresh-time check.
                val hiLibraryDialogShowGuidePopup = Settings.Global.getInt(
                    contentResolver,
                    "hilibrary_dialog_show_guide_popup",
                    0
                )

                val yoyoAndBusinessRefreshTime = AppResourceRefreshUtils.getYoyoAndBusinessUpdateTime()
                Logger.d("GuideDialogUtil", "queryShowGuideOrNot suggest_action yoyoAndBusinessRefreshTime: $yoyoAndBusinessRefreshTime settingValue: $hiLibraryDialogShowGuidePopup")

                // 设置值不为0时不展示引导
                if (hiLibraryDialogShowGuidePopup != 0) {
                    callback(false)
                    return@launch
                }
                // 已有刷新时间时写入设置标记，不展示引导
                if (yoyoAndBusinessRefreshTime > 0) {
                    // Storing 1 makes the next call return at the first check without reading the
                    // refresh time again.
                    Settings.Global.putInt(
                        AppGlobals.context.applicationContext.contentResolver,
                        "hilibrary_dialog_show_guide_popup",
                        1
                    )
                    callback(false)
                    return@launch
                }

                // 切换到主线程查询是否展示引导
                withContext(Dispatchers.Main) {
                    val dialogManager = DialogManagerHolder.getInstance().dialogManager.get()
                    // The caller's callback is passed on unchanged, so in this path the answer
                    // comes from loadGuideDialog, and the call into it is made on the main thread.
                    dialogManager.loadGuideDialog(1, callback)
                }
            } catch (e: Exception) {
                // After any exception the callback gets false.
                Logger.e("GuideDialogUtil", "refreshIsShowGuideFlag error " + e.message)
                callback(false)
            }
        }
    }
}
