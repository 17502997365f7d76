/*
 * Opens the deep link from the link's native parameters with a VIEW intent. It reports success
 * once the start call returns; otherwise it logs the exception and returns a failed Result with
 * code 1.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.LogUtils

class DeepLinkHandler : LinkHandler {

    override fun resolveLink(ctx: Context, linkInfo: Link): Result {
        try {
            val nativeParam = linkInfo.nativeParam
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(nativeParam?.deepLink))
            // A context that is not an Activity can only start an activity with
            // FLAG_ACTIVITY_NEW_TASK set.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
            return Result(isSuccess = true)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(e)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
        return Result(false, 1)
    }
}
