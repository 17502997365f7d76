/*
 * Validates a quick app link before it is opened. It returns a failure Result with a code for the
 * first check that fails, and Result(true) when all checks pass.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.LogUtils

/**
 * 跳转RPK的前置校验操作
 *
 */
class QuickAppLinkChecker : ClickLinkHandler {
    override fun handleClick(ctx: Context, info: Link): Result {
        LogUtils.d("click_rpkLinkInfoCheck: $info")
        val quickAppParam = info.quickAppParam

        // Checks run in this order: missing parameters give 20022, a null or empty deep link gives
        // 20018, and a deep link that nothing can resolve gives 1004.
        if (quickAppParam == null) {
            // 快应用页面参数校验
            return Result(
                false, 20022
            )
        }

        //DeepLink参数校验
        if (quickAppParam.deepLink == null || "" == quickAppParam.deepLink) {
            LogUtils.d("click_RPKLinkInfoCheckError: deepLink can not be null")
            return Result(
                false, 20018
            )
        }

        if (!AppUtils.isUriHasResolve(quickAppParam.deepLink)) {
            LogUtils.d("click_RPKLinkInfoCheckError: deepLink has no resolve :${quickAppParam.deepLink}")
            return Result(false, 1004)
        }

        return Result(true)
    }
}
