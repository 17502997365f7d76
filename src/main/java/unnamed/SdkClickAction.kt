/*
 * Handles an SDK-type click. It picks an app name, and when the action has an SDK type and its
 * package is installed, it calls the jump helper with the resolved id and path. A result code of 1
 * returns ActionResult code 0. Any other result, or an exception, falls back to the parent
 * handler, or returns code 2 when there is no parent.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.hihonor.express.utils.click.SdkAction
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils

/**
 * SDK类型点击动作的处理
 */
internal class SdkClickAction(clickAction: ClickAction2) : ClickActionHandler() {

    /**
     * Sets the inherited clickAction before any method here reads it.
     */
    init {
        this.clickAction = clickAction
    }

    override fun handleClick(
        context: Context,
        appName: String?,
        isFastApp: Boolean,
        action: List<ClickAction2>?,
        notOverrideTransition: Boolean?
    ): ActionResult {
        SensInfoLogUtils.printSensLog(
            218110220,
            "servicecenter",
            "快服务",
            "servicecenter",
            "com.hihonor.servicecenter",
            "actionClick",
            "读取应用软件列表"
        )
        AppLogger.debug("start in sdkAction")

        // A null or empty appName argument falls back to the click action's own appName, and then
        // to "".
        var name: String = appName ?: ""
        if ("" == name) {
            name = clickAction.appName ?: ""
        }

        // Starts at -1, so a skipped jump counts as a failure.
        var resultCode: Int? = -1
        try {
            AppLogger.debug("sdkAction deeplink %s ", clickAction.deeplink)
            val sdkAction: SdkAction? = clickAction.sdkAction
            val type = sdkAction?.type
            if (type != null && HonorCardUtils.isExistOfApp(context, clickAction.pkgName)) {
                AppLogger.debug("SDKActionClick %s", clickAction)
                resultCode =
                    WechatUtils.jumpToWechatFull(context, type, resolveSdkUrl(clickAction), clickAction.sdkAction?.path)
            } else {
                AppLogger.debug("SDK click type error or app is uninstall")
            }
            AppLogger.debug("SDKActionClick resultCode %s", resultCode)

            if (resultCode == 1) {
                AppLogger.debug("SDK click success")
                return ActionResult(0, name, clickAction, clickAction.pkgName)
            }
        } catch (e: Exception) {
            AppLogger.error("actionClick error:$e")
        }
        // A parent call that returns null yields an ActionResult with code 1.
        return if (parent != null) {
            val parent = parent
            parent?.handleClick(context, name, isFastApp, notOverrideTransition = notOverrideTransition)
                ?: ActionResult(1, name)
        } else {
            AppLogger.debug("action is invalid,end in sdkAction %s", clickAction)
            ActionResult(2, name)
        }
    }

    /**
     * Uses sdkAction.id unless it is null or empty, and then uses appId; the result is null when
     * both are missing.
     */
    fun resolveSdkUrl(clickAction: ClickAction2): String? {
        var sdkUrl = clickAction.sdkAction?.id
        if (TextUtils.isEmpty(sdkUrl)) {
            sdkUrl = clickAction.sdkAction?.appId
        }
        return sdkUrl
    }
}
