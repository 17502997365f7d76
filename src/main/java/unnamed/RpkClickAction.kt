/*
 * Handles a click by opening the click action's deeplink through an ACTION_VIEW intent and
 * reporting the outcome as a ClickResult. A successful launch gives code 0 with type "rpk" and the
 * action's package name. Any failure falls back to the parent handler, or gives code 1 when there
 * is no parent or the parent returns null.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger

class RpkClickAction(clickAction: ClickAction): BaseClickHandler() {
    init {
        this.clickAction = clickAction
    }
    override fun resolveClick(context: Context, appName: String?): ClickResult {
        @SuppressLint("ActivityDetector")
        fun startRpkAct(context: Context, safeAppName: String): ClickResult {
            try {
                // A null deeplink makes Uri.parse throw, which the catch below turns into the
                // fallback path.
                val uri = Uri.parse(clickAction.deeplink?.trim())
                val intent = Intent(Intent.ACTION_VIEW)
                // The new-task flag is set only for the global context, since starting an activity
                // outside an activity context needs it.
                if (context == AppContext.globalContext) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                intent.data = uri
                Logger.i(TAG, "startActivity : RPK actionClick")
                context.startActivity(intent)
                return ClickResult(0,
                    safeAppName, "rpk", clickAction.pkgName, "2")
            } catch (t: Throwable){
                Logger.i(TAG, "RPKActionClick error")
                Logger.e(TAG, t)
                return if (parent != null) {
                    Logger.i(TAG, "nextAction")
                    parent?.resolveClick(context, safeAppName)
                        ?: ClickResult(1, appName)
                } else {
                    Logger.i(TAG, "action is invalid")
                    return ClickResult(1, appName)
                }
            }
        }
        // A null app name becomes empty only for the success result; the failure results still
        // carry the original appName.
        return startRpkAct(context, appName.orEmpty())
    }

    companion object{
        private val TAG = "RPKActionClick"
    }
}
