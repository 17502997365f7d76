/*
 * Handles a click whose action carries an SDK jump. It reads type, appId and path from sdkAction
 * and passes them to the jump helper, where a return of 1 means success. A success result carries
 * sdkType, which the helper's callback may change from "3" to "1". Anything else, including a
 * missing type or an exception, passes the click to the parent handler. Without a parent the
 * result is code 1. Two private helpers send reports through vendor classes loaded by reflection
 * and only log their exceptions.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils

internal class SdkActionHandler(clickAction: ClickAction) : BaseClickHandler() {

    init {
        this.clickAction = clickAction
    }
    companion object {
        private const val TAG = "SDKActionClick"
    }
    override fun resolveClick(context: Context, appName: String?): BaseClickHandler.ClickResult {

        var appId: String? = null
        var type: String? = null
        var path: String? = null
        var sdkType = "3"
        var result: Int?

        val newAppName = if (appName.isNullOrEmpty()) {
            clickAction!!.appName
        } else {
            appName
        }

        try {
            type = clickAction!!.sdkAction?.type
            if (type == null) {
                Logger.i(TAG, "SDK click type error")
                result = -1
            } else {
                Logger.i(TAG, "startActivity : SDK actionClick")
                appId = clickAction!!.sdkAction?.appId
                path = clickAction!!.sdkAction?.path?.trim()
                // type.toInt() throws on a non-numeric type; the exception is caught below and the
                // click falls through to the parent.
                result = WechatUtils.jumpToWechat(context, type.toInt(), appId, path, {
                    // This callback runs only if the helper invokes it. It always sends the log
                    // event first. Type 1 then sets sdkType to "1" and sends the second report,
                    // type 2 only sets sdkType, and any other type leaves "3".
                    reportHwJLogEvent()
                    Unit.let {
                        when {
                            NumberUtils.toIntSafely(type) == 1 -> {
                                Logger.i(TAG, "IAwareSdkEx wechat startActivity for WECHAT_SCANNER")
                                sdkType = "1"
                                reportIAwareVersion()
                            }
                            NumberUtils.toIntSafely(type) == 2 -> {
                                sdkType = "1"
                            }
                            else -> {
                            }
                        }
                    }
                })
            }
            // Only 1 counts as success; the -1 from a missing type, or any other value, falls
            // through to the parent.
            if (result != null && result == 1) {
                Logger.i(TAG, "SDK click success")
                return BaseClickHandler.ClickResult(0, newAppName, "sdk", clickAction!!.pkgName, sdkType)
            }
        } catch (e: Exception) {
            Logger.i(TAG, "SDKActionClick error")
            Logger.e(TAG, e)
        }
        return if (parent != null) {
            Logger.i(TAG, "nextAction")
            parent?.resolveClick(context, newAppName) ?: BaseClickHandler.ClickResult(1, newAppName)
        } else {
            Logger.i(TAG, "action is invalid")
            BaseClickHandler.ClickResult(1, newAppName)
        }
    }

    // 通过反射上报 jLog 事件
    private fun reportHwJLogEvent() {
        try {
            // The class name is built from DeviceUtils.EM_VENDOR, so on a device without that
            // class the lookup throws and the error is only logged.
            val classJlogEx = Class.forName("com." + DeviceUtils.EM_VENDOR + ".android.util.JlogEx")
            val newInstance = classJlogEx.newInstance()
            val gdata = classJlogEx.getMethod(
                "jLogEvent",
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java
            )
            gdata.invoke(newInstance, 504, "HIBOARD", "")
        } catch (e: Exception) {
            Logger.e(TAG, e, "setHwjLogEvent error")
        }
    }

    private fun reportIAwareVersion() {
        try {
            val iawareSdkEx = Class.forName("com." + DeviceUtils.EM_VENDOR + ".android.iaware.IAwareSdkEx")
            val newInstance = iawareSdkEx.newInstance()
            // 分发扫码动作到IAware
            val gdata = iawareSdkEx.getMethod(
                "reportData",
                Int::class.javaPrimitiveType,
                String::class.java
            )
            gdata.invoke(newInstance, 3051, "0:10")
        } catch (e: Exception) {
            Logger.e(TAG, e, "setVersionIAwareSak error")
        }
    }

}
