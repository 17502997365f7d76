/*
 * Checks a native-app link before it is opened. It returns a failed Result with a code at the
 * first check that fails, and a successful Result only when every check passes. The checks run in
 * this order: nativeParam present (20022), package installed (1003), installed version at least
 * minVersionCode (1014), deeplink not empty (20018), and deeplink resolvable (1004).
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.LogUtils

class NativeLinkChecker : ClickLinkHandler {
    override fun handleClick(
        ctx: Context,
        info: Link,
    ): Result {
        LogUtils.d("click_nativeLinkInfoCheck: $info")
        //1.检测nativeParam Object是否为空
        if (info.nativeParam == null) {
            return Result(false, 20022)
        }
        val pkgName = info.nativeParam?.pkgName
        // A null or empty package name skips the install check, and the version check below as
        // well, so only the deeplink checks apply.
        if (!pkgName.isNullOrEmpty()) {
            //2.检查包名是否安装
            if (!AppUtils.isExistOfPackage(info.nativeParam?.pkgName)) {
                LogUtils.d("click_nativeLinkInfoCheckError: pkg not install: " + info.nativeParam?.pkgName)
                return Result(
                    false,
                    1003,
                )
            }
        }
        //3.检测版本号是否正确
        val minVersionCode = info.nativeParam?.minVersionCode?.toLongOrNull()
        val packageName = info.nativeParam?.pkgName
        // A minVersionCode that does not parse as a Long skips this check. An installed version of
        // 100 against a minimum of "120" fails with 1014.
        if (minVersionCode != null && !packageName.isNullOrEmpty()) {
            if (AppUtils.getVersionCode(info.nativeParam?.pkgName!!) < minVersionCode) {
                LogUtils.d("click_nativeLinkInfoCheckError: pkg version less than minVersion")
                return Result(
                    false,
                    1014,
                )
            }
        }
        //4.检查deeplink是否为空
        val deepLink = info.nativeParam?.deepLink
        if (deepLink.isNullOrEmpty()) {
            LogUtils.d("click_nativeLinkInfoCheckError: deepLink can not be null")
            return Result(
                false,
                20018,
            )
        }
        //5.检查deepLink是否可以打开目的应用
        if (!AppUtils.isUriHasResolve(deepLink, info.nativeParam?.pkgName)) {
            LogUtils.d("click_nativeLinkInfoCheckError: deepLink has no resolve :" + info.nativeParam?.deepLink)
            return Result(false, 1004)
        }
        return Result(true)
    }
}
