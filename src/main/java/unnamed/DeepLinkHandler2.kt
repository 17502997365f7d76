/*
 * Opens the link's deepLink as an ACTION_VIEW intent in a new task and returns Result(true). If
 * starting the activity fails in any way, the error is logged and Result(false, 1) is returned.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.LogUtils

class DeepLinkHandler2 : LinkHandler {
    override fun resolveLink(ctx: Context, linkInfo: Link): Result {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkInfo.h5Param?.deepLink))
                .apply {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when ctx is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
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
