/*
 * Checks an SDK jump link before launching it, then performs the jump. The target package must be
 * installed, the type parameter must be present and numeric, and type 0 also needs an appId. Each
 * failed check returns a failing Result with its own code: 1003, 20019, 20020 or 20021. Otherwise
 * type, appId, path and extra data go to WechatUtils.jumpToWechatFull, and the link succeeds only
 * when that call returns 1.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.LogUtils

class SdkLinkInfoChecker :
    LinkHandler {

    /**
     * @param ctx
     * @param linkInfo 点击跳转里的跳转信息。
     * @return Result
     */
    override fun resolveLink(
        ctx: Context,
        linkInfo: Link
    ): Result {
        // A null sdkParam gives a null package name here, and the result of this check then
        // decides whether the link fails with 1003.
        if (!AppUtils.isExistOfPackage(linkInfo.sdkParam?.pkgName)) {
            return Result(
                false,
                1003
            )
        }
        val parameterTypeSdk = linkInfo.sdkParam?.parameters?.type
        val parameterAppId = linkInfo.sdkParam?.parameters?.appId
        if (parameterTypeSdk.isNullOrEmpty()) {
            return Result(
                false,
                20019
            )
        }
        try {
            // Parsed only to validate. For example, "0" with an empty appId fails with 20021, and
            // "abc" throws and fails with 20020.
            val typeSdk = parameterTypeSdk.toInt()
            if (typeSdk == 0 && parameterAppId.isNullOrEmpty()) {
                LogUtils.d("click_sdkLinkInfoCheckError: parameter appId can not be null")
                return Result(
                    false,
                    20021
                )
            }
        } catch (e: NumberFormatException) {
            LogUtils.d("click_sdkLinkInfoCheckError: parameter typeSdk can not to int")
            return Result(
                false,
                20020
            )
        }
        // This second parse cannot throw, because the try block above already returned for a
        // non-numeric type.
        val typeInt = parameterTypeSdk.toInt()
        // Any result other than 1, including null, turns into a failing Result with code 1.
        val resultType = WechatUtils.jumpToWechatFull(
            ctx, typeInt,
            parameterAppId,
            linkInfo.sdkParam?.parameters?.path,
            linkInfo.sdkParam?.extParam?.yybRtExtData
        )
        //存在且匹配了，走逻辑（返回true）
        return if (resultType != null && resultType == 1) {
            Result(true)
        } else {
            //匹配失败（返回false）
            Result(
                false,
                1
            )
        }
    }
}
