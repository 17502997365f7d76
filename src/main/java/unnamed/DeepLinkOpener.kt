/*
 * Opens the link's quick app deep link as an ACTION_VIEW activity in a new task. It returns
 * Result(true) once the activity is started, or logs any failure and returns Result(false, 1).
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.LogUtils

class DeepLinkOpener : LinkHandler {
    override fun resolveLink(ctx: Context, linkInfo: Link): Result {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkInfo.quickAppParam?.deepLink))
            // Android requires a new task when an activity is started from a context that is not
            // an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
            return Result(true)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(e)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
        return Result(false, 1)
    }
}
