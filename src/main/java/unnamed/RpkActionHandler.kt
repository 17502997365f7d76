/*
 * Handles a click by opening its ClickAction's deep link as an ACTION_VIEW intent in a new task.
 * On success it reports an RPK source with the action's package name, or an empty string. Any
 * throwable hands the click to the parent node, and without a parent the result is FAIL.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger

/**
 * 快应用（RPK）点击跳转处理
 */
class RpkActionHandler(clickAction: ClickAction) : ClickNode() {

    init {
        this.clickAction = clickAction
    }
    companion object {
        private const val TAG = "RpkActionClick"
    }

    override fun createCard(context: Context, appName: String): ClickResult {

        try {
            // The deep link is trimmed before parsing, so surrounding whitespace does not reach
            // the Uri.
            val uri = Uri.parse(clickAction?.deepLink?.trim())
            val intent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = uri
            }
            Logger.i(TAG, "startActivity : RPK actionClick")
            context.startActivity(intent)
            return ClickResult(ResultCode.SUCCESS, appName, AppSourceType.RPK, clickAction?.pkgName
                    ?: "", AppType2.RPK.code)
        } catch (e: Throwable) {
            Logger.i(TAG, "RPKActionClick error")
            Logger.e(TAG, e)
            return if (parent != null) {
                Logger.i(TAG, "nextAction")
                parent?.createCard(context, appName) ?: ClickResult(ResultCode.FAIL, appName)
            } else {
                Logger.i(TAG, "action is invalid")
                ClickResult(ResultCode.FAIL, appName)
            }
        }
    }


}
