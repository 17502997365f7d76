/*
 * Checks the SDK parameters of a clicked link before it is handled, stopping at the first check
 * that fails. The checks run in this order: sdkParam is present, the package is installed, its
 * version meets the minimum, type is set and parses as an Int, and appId is set when type is 0.
 * Each failure returns a Result with its own code, and passing every check returns Result(true).
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.LogUtils

class LinkInfoChecker : ClickLinkHandler {
    override fun handleClick(ctx: Context, info: Link): Result {
        LogUtils.d("click_sdkLinkInfoCheck: $info")
        val param = info.sdkParam ?: return Result(false, 20022)
        if (!AppUtils.isExistOfPackage(param.pkgName)) {
            LogUtils.d("click_sdkLinkInfoCheckError: pkg not install ${param.pkgName}")
            return Result(false, 1003)
        }
        // A missing or non-numeric minVersionCode skips the version check. For example, "120"
        // against an installed 110 fails with 1014.
        val minVerCode = param.minVersionCode?.toLongOrNull()
        if (minVerCode != null && param.pkgName?.isNotEmpty() == true && AppUtils.getVersionCode(param.pkgName) < minVerCode) {
            LogUtils.d("click_sdkLinkInfoCheckError: pkg version less than minVersion")
            return Result(false, 1014)
        }
        val parameters = param.parameters
        val appId = parameters?.appId
        val typeSdk = param.parameters?.type
        if (typeSdk.isNullOrEmpty()) {
            LogUtils.d("click_sdkLinkInfoCheckError: parameter typeSdk can not be null")
            return Result(false, 20019)
        }
        try {
            // type "1" with an empty appId passes. A value such as "x" or " 0" makes toInt throw
            // and returns 20020.
            if (typeSdk.toInt() == 0 && appId.isNullOrEmpty()) {
                LogUtils.d("click_sdkLinkInfoCheckError: parameter appId can not be null")
                return Result(false, 20021)
            }
        } catch (nfe: NumberFormatException) {
            LogUtils.d("click_sdkLinkInfoCheckError: parameter typeSdk can not to int")
            return Result(false, 20020)
        }
        //校验成功
        return Result(true)
    }
}
