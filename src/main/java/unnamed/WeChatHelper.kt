/*
 * Works with a fixed external package in three ways: it reads an API level from that package's
 * application metadata, launches an action in it by intent, and queries its content provider on a
 * background task while the caller blocks on a latch. Failures are caught and turned into numeric
 * results rather than thrown, so callers must check the returned number.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SensInfo
import com.hihonor.servicecore.utils.SensInfoLogUtils
import java.util.concurrent.CountDownLatch

internal object WeChatHelper {

    /**
     * Returns the wechat_ext_api_level metadata when it is positive. Otherwise it returns 1 if
     * wechat_fun_support is non-empty and 0 if it is null or empty. Example: with the level absent
     * and support "x" the result is 1, while a missing package or any error gives 0.
     */
    fun getMMApiLevel(context: Context): Int {
        var retVal = 0
        try {
            SensInfoLogUtils.printSensLog(
                SensInfo.getSensInfo(), "getMMApiLevel", "读取应用软件列表"
            )
            val appInfo = context.packageManager
                .getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA)
            val mmApiLevel: Int = appInfo.metaData?.getInt("wechat_ext_api_level") ?: 0
            val wechatFunSupport = appInfo.metaData?.getString("wechat_fun_support")
            // 获取到新版mmapilevel
            if (mmApiLevel > 0) {
                retVal = mmApiLevel
            } else {
                when (wechatFunSupport) {
                    null, "" -> retVal = 0
                    else -> retVal = 1
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.w(e)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
        return retVal
    }


    /**
     * Returns 1 once startActivity returns and -1 if anything is thrown, such as when no activity
     * handles the intent.
     */
    fun openMMScanner(context: Context): Int {
        var result = -1
        try {
            LogUtils.d("openMMScanner")
            val intent = Intent("com.tencent.mm.action.BIZSHORTCUT")
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.setPackage("com.tencent.mm")
            context.startActivity(intent)
            result = 1
        } catch (e: Throwable) {
            LogUtils.d("openMMScanner error")
        }
        return result
    }


    /**
     * Result codes come from these steps: 20 for a null or empty appId, 16 when no cursor was
     * obtained, 18 for an empty cursor, and 17 for a first row with no columns. Otherwise the
     * provider's retCode column is used, and 19 is set when an exception escapes. 21 is the
     * starting value.
     */
    @SuppressLint("Recycle")
    fun openOfflinePay(
        context: Context,
        appId: String?,
        isAutoLogin: Boolean
    ): OfflinePayResult {
        val result = OfflinePayResult()
        result.retCode = 21
        if (isEmptyAppId(appId)) {
            result.retCode = 20
            return result
        }
        val holder = CursorHolder()
        val latch = CountDownLatch(1)
        try {
            // isAutoLogin becomes "1" or "0" in the query string, and appId is inserted as given.
            val contentProviderUri = String.format(
                "content://com.tencent.mm.sdk.comm.provider/openOfflinePay?appid=%s&autoLogin=%s",
                appId,
                if (isAutoLogin) {
                    "1"
                } else {
                    "0"
                }
            )
            val uri = Uri.parse(contentProviderUri)
            TaskRunnable.submit(
                16
            ) {
                var providerClient: ContentProviderClient? = null
                try {
                    providerClient =
                        context.contentResolver.acquireUnstableContentProviderClient(uri)
                    if (providerClient == null) {
                        LogUtils.i("openOfflinePay providerClient == null")
                        return@submit
                    }
                    LogUtils.i("jumpToWechat openOfflinePay TaskRunnable contentResolver query")
                    holder.cursor = providerClient.query(uri, null, null, null, null)
                } catch (e: RemoteException) {
                    LogUtils.w("exception in openOfflinePay 1, " + e.message)
                } finally {
                    // countDown sits in finally so the waiting caller is released even when no
                    // client is obtained or the query fails.
                    providerClient?.release()
                    latch.countDown()
                }
            }

            // The cursor is read from holder after the submitted block has finished. It is null,
            // giving 16, when the block assigned no cursor.
            latch.await()
            if (holder.cursor == null) {
                result.retCode = 16
                return result
            }
            if (holder.cursor?.moveToFirst() == true) {
                if (holder.cursor?.columnCount == 0) {
                    result.retCode = 17
                } else {
                    val retCode = holder.cursor?.getColumnIndex("retCode")
                        ?.let { holder.cursor?.getInt(it) }
                    if (null != retCode) {
                        result.retCode = retCode
                    }
                    if (retCode == 1) {
                        LogUtils.d("hy: start to offline success")
                    }
                }
            } else {
                result.retCode = 18
            }
            holder.cursor?.close()
        } catch (e: Exception) {
            LogUtils.w("exception in openOfflinePay 2, " + e.message)
            result.retCode = 19
            if (holder.cursor != null) {
                try {
                    holder.cursor?.close()
                } catch (ignored: Exception) {
                    LogUtils.w(e.message)
                }
            }
        }
        return result
    }

    /**
     * Only null and zero length count as empty, so a blank string like " " passes.
     */
    fun isEmptyAppId(appId: String?): Boolean {
        return appId == null || appId.isEmpty()
    }

    /**
     * Shares the cursor between the background task and the waiting caller, and the latch makes
     * the task's write visible before the read.
     */
    class CursorHolder {
        var cursor: Cursor? = null
    }

    class OfflinePayResult {
        /**
         * Defaults to 0, but openOfflinePay sets 21 before any other step.
         */
        var retCode = 0
    }
}
