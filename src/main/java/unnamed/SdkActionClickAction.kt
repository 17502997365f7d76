/*
 * Handles a click by launching through WechatUtils.jumpToWechat with the type, appId and trimmed
 * path from its ClickAction parameters. Only a jump result of 1 returns SUCCESS with source SDK
 * and the ClickAction's package name. A null type, any other result or a caught exception hands
 * the click to the parent ClickNode, or yields FAIL when there is none.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils

/**
 * SDK跳转ClickAction
 *
 */
internal class SdkActionClickAction(
    clickAction: ClickAction
) : ClickNode() {
    init {
        this.clickAction = clickAction
    }

    override fun createCard(context: Context, appName: String): ClickResult {
        var appName = appName
        // A blank appName is replaced by the ClickAction's name, and the parent also receives this
        // replaced name in the fallback.
        if (appName.isBlank()) {
            appName = this.clickAction?.appName ?: ""
        }
        try {
            // When the parsed type is null, result becomes -1 and no jump is attempted, which
            // leads to the parent fallback.
            val type = NumberUtils.toIntSafely(this.clickAction?.parameters?.type)
            // Stays APPLET unless the jump callback runs with type 1 or 2, which switches it to
            // APP.
            var appType = AppType2.APPLET.code
            var result: Int? = null
            if (type == null) {
                Logger.i(
                    TAG,
                    "SDK click type error"
                )
                result = -1
            } else {
                Logger.i(
                    TAG,
                    "startActivity : SDK actionClick"
                )
                val appId = this.clickAction?.parameters?.appId
                val data =
                    this.clickAction?.parameters?.path
                        ?.trim()
                // 跳转微信
                result = WechatUtils.jumpToWechat(context, type, appId, data) {
                    reportHwJLogEvent()
                    if (type != null) {
                        if (type == 1) {
                            Logger.i(
                                TAG,
                                "IAwareSdkEx wechat startActivity for WECHAT_SCANNER"
                            )
                            appType = AppType2.APP.code
                            reportIAwareData()
                        } else if (type == 2) {
                            appType = AppType2.APP.code
                        }
                    }
                }
            }
            if (result != null) {
                if (result == 1) {
                    Logger.i(
                        TAG,
                        "SDK click success"
                    )
                    return ClickResult(ResultCode.SUCCESS,
                        appName,
                        AppSourceType.SDK,
                        this.clickAction?.pkgName ?: "",
                        appType)
                }
            }
        } catch (e: Exception) {
            Logger.i(
                TAG,
                "SDKActionClick error"
            )
            Logger.e(
                TAG, e
            )
        }
        // Reached for every outcome except a result of 1, including exceptions caught above.
        if (this.parent != null) {
            Logger.i(
                TAG, "nextAction"
            )
            return this.parent?.createCard(context, appName) ?: ClickResult(ResultCode.FAIL,
                appName)
        } else {
            Logger.i(
                TAG, "action is invalid"
            )
            return ClickResult(ResultCode.FAIL,
                appName)
        }
    }

    // 负一屏点击颗粒度上报
    private fun reportHwJLogEvent() {
        try {
            // Loaded by reflection from a package name built from DeviceUtils.EM_VENDOR; any
            // failure, such as a missing class or method, is logged and swallowed so the click
            // handling continues.
            val classNew = Class.forName("com." + DeviceUtils.EM_VENDOR + ".android.util.JlogEx")
            val `object` = classNew.getDeclaredConstructor().newInstance()
            val methodCall =
                classNew.getMethod("jLogEvent", *arrayOf(Int::class.javaPrimitiveType, String::class.java, String::class.java))
            methodCall.invoke(`object`, 504, "HIBOARD", "")
        } catch (e: Exception) {
            Logger.e(TAG, e, "setHwjLogEvent error")
        }
    }

    // 系统调度上报
    private fun reportIAwareData() {
        try {
            // Uses the same reflective pattern as reportHwJLogEvent, and its errors are only
            // logged.
            val classNew = Class.forName("com." + DeviceUtils.EM_VENDOR + ".android.iaware.IAwareSdkEx")
            val `object` = classNew.getDeclaredConstructor().newInstance()
            val methodCall =
                classNew.getMethod("reportData", *arrayOf(Int::class.javaPrimitiveType, String::class.java))
            methodCall.invoke(`object`, 3051, "0:10")
        } catch (e: Exception) {
            Logger.e(TAG, e, "setVersionIAwareSak error")
        }
    }

    companion object {
        private const val TAG = "SdkActionClick"
    }
}
