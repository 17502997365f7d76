/*
 * Validates the H5 parameters of a clicked link. It returns a failure with a distinct code when
 * the parameters are missing, when their deep link is null or empty, or when nothing resolves the
 * deep link. Otherwise it returns success. The checks run in that order, so only the first
 * failure's code is returned.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.LogUtils

class H5LinkChecker : ClickLinkHandler {

    override fun handleClick(ctx: Context, info: Link): Result {
        LogUtils.d("click_h5LinkInfoCheck: $info")
        val mH5Info = info.h5Param
        if (mH5Info == null) {
            return Result(false, 20022)
        }
        if (mH5Info.deepLink.isNullOrEmpty()) {
            LogUtils.d("click_h5LinkInfoCheckError: deepLink can not be null")
            return Result(false, 20018)
        }
        if (!AppUtils.isUriHasResolve(mH5Info.deepLink)) {
            LogUtils.d("click_h5LinkInfoCheckError: deepLink has no resolve :${mH5Info.deepLink}")
            return Result(false, 1004)
        }
        return Result(true)
    }
}
