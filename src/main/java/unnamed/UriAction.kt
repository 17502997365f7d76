/*
 * Opens a click action's deeplink as an ACTION_VIEW intent and falls back to the parent handler
 * when that fails. The constructor stores the action in the inherited clickAction field that
 * handleClick reads; success returns code 0 with the package name.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * URI 发起跳转
 */
class UriAction(clickAction: ClickAction2) : ClickActionHandler() {


    init {
        this.clickAction = clickAction
    }

    /**
     * 执行 URI 跳转
     *
     * @param context            上下文
     * @param appName            应用名称
     * @param isFastApp          是否为快应用
     * @param action             此处用不到
     * @param notOverrideTransition 为 true 时不覆盖跳转动画
     * @return 跳转结果（成功/失败）
     */
    override fun handleClick(
        context: Context,
        appName: String?,
        isFastApp: Boolean,
        action: List<ClickAction2>?,
        notOverrideTransition: Boolean?
    ): ActionResult {
        AppLogger.info("start in uriAction isFastApp $isFastApp")
        // A null or empty name becomes an empty string, so every result carries a non-null name.
        val nonNullAppName = if (appName.isNullOrEmpty()) "" else appName

        try {
            AppLogger.info("uriAction deeplink %s ", clickAction!!.deeplink)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(clickAction!!.deeplink))
            // NEW_TASK lets a non-Activity context start the activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(intent)

            // The slide animation applies only to an Activity context, a non-fast app and a null
            // or false notOverrideTransition.
            if ((context is Activity && !isFastApp && notOverrideTransition != true)) {
                context.overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                )
            }

            // 跳转成功，返回结果
            return ActionResult(0, nonNullAppName, clickAction, clickAction!!.pkgName)
        } catch (e: ActivityNotFoundException) {
            AppLogger.error("No Activity Found to Handle Intent")
        } catch (ex: Throwable) {
            AppLogger.error("WEBActionClick error:$ex")
        }

        // 如果跳转失败，尝试执行下一个 Handler（如果存在）
        val nextHandler = parent
        // Any caught Throwable, including one from a null clickAction, lands here; a null parent
        // result becomes code 1.
        if (nextHandler != null) {
            val result = nextHandler.handleClick(context, nonNullAppName, isFastApp)
            return result ?: ActionResult(1, nonNullAppName)
        }

        // 最终失败处理
        AppLogger.info("action is invalid,end in uriAction %s", clickAction)
        return ActionResult(1, nonNullAppName)
    }
}
