/*
 * Opens another app through the deep link held in an AppInfo2 and reports the outcome as a
 * JumpLinkResult. createSceneProvider first runs createCapsuleProvider. That check confirms the
 * target package is installed when one is given, that the deep link is non-empty and that some
 * activity resolves it. Only after the check passes is an ACTION_VIEW intent started in a new
 * task. Codes 0, 200, 201 and 10000 mean success, a failed check, a missing activity and any other
 * exception, and every result is logged.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

/**
 * 原生跳转桥实现类
 */
class NativeLinkAbility(
    val link: AppInfo2
): SceneProviderFactory {


    override fun createSceneProvider(context: Context): JumpLinkResult {
        val appName = link.appName()
        val deepLink = link.deepLink()
        Logger.d("$TAG->doJumpAbility->start->appName:$appName,deepLink:$deepLink")
        val verifyResult = createCapsuleProvider(context)
        // Every failed check becomes code 200 here; the specific VerifyResult code (1003, 20022 or
        // 1004) is not passed on.
        if (!verifyResult.isSuccess) {
            return JumpLinkResult(
                200,
                link,
                "verity link ability is not support"
            ).also {
                Logger.e("$TAG->doJumpAbility->" +
                    "code:${it.code}," +
                    "linkType:${it.linkType?.type()}," +
                    "message:${it.message}")
            }
        }
        return try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(deepLink)
            )
            // NEW_TASK lets the activity start from a Context that may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivitySafely(context, intent)
            JumpLinkResult(0, link, distPkgName = link.packageName()).also {
                Logger.i("$TAG->doJumpAbility->" +
                    "code:${it.code}," +
                    "linkType:${it.linkType?.type()}," +
                    "message:${it.message}")
            }
        } catch (e: ActivityNotFoundException) {
            // This branch comes before the Throwable one, so a missing activity gets its own code,
            // 201, instead of 10000.
            Logger.e("$TAG->doJumpAbility->$appName:jump activity not found")
            Logger.e(TAG, e)
            return JumpLinkResult(
                201,
                link,
                "$appName:jump activity not found"
            ).also {
                Logger.e("$TAG->doJumpAbility->" +
                    "code:${it.code}," +
                    "linkType:${it.linkType?.type()}," +
                    "message:${it.message}")
            }
        } catch (e: Throwable) {
            Logger.e("$TAG->doJumpAbility->$appName:jump has unknown exception")
            Logger.e(TAG, e)
            return JumpLinkResult(
                10000,
                link,
                "$appName:jump has unknown exception"
            ).also {
                Logger.e("$TAG->doJumpAbility->" +
                    "code:${it.code}," +
                    "linkType:${it.linkType?.type()}," +
                    "message:${it.message}")
            }
        }
    }

    /**
     * Runs three checks in order and stops at the first failure: the package is installed (skipped
     * when pkgName is null or empty), the link is present, and the link resolves. Code 0 means all
     * three passed.
     */
    override fun createCapsuleProvider(context: Context): VerifyResult {
        val appName = link.appName()
        val pkgName = link.packageName()
        val uri = link.deepLink()
        Logger.d(TAG, "verifyJumpAbility->start->appName:$appName,pkgName:$pkgName,deepLink:%s", uri)

        //包名不为空时校验应用是否存在
        if (!pkgName.isNullOrEmpty() && !AppUtils.isExistOfPackage(pkgName)) {
            val msg = "$pkgName:app is not Exist"
            Logger.e("$TAG->verifyJumpAbility->$pkgName: app is not Exist")
            return VerifyResult(1003, msg)
        }

        //校验链接是否存在
        if (uri.isNullOrEmpty()) {
            // This is reached even when pkgName is null, so the message then starts with "null".
            val msg = "$pkgName:deeplink is null"
            Logger.e("$TAG->verifyJumpAbility->$msg")
            return VerifyResult(20022, msg)
        }

        //校验自定义scheme是否可以跳转
        if (!AppUtils.isUriHasResolve(uri)) {
            // isUriHasResolve is only ever called with a non-empty uri, because the check above
            // returns first.
            val msg = "$pkgName:deepLink has no resolve"
            Logger.e("$TAG->verifyJumpAbility->$msg")
            return VerifyResult(1004, msg)
        }
        return VerifyResult(0)
    }

    companion object {
        private const val TAG = "BNativeLinkAbility"
    }
}
