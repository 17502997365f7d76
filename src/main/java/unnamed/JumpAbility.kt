/*
 * Checks that a quick-app link carries a deep link that some installed activity can resolve, and
 * if so opens it. Each outcome becomes a numeric result code. createSceneProvider runs
 * createCapsuleProvider first on every call and only starts an activity when that check succeeds.
 * The wrapped link is the only state the two methods share, and it is read fresh on each call.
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
 * The JumpAbility of the quick app implementation
 * @param link The link of the quick app
 */
class JumpAbility(private val link: AppInfo2) : SceneProviderFactory {

    /**
     * Verification only, with no launch. A null or empty deep link yields 20022, a deep link no
     * activity resolves yields 1004, and anything else yields code 0. Each result is logged with
     * the link type before it is returned.
     */
    override fun createCapsuleProvider(context: Context): VerifyResult {
        val appName = link.appName()
        val pkgName = link.packageName()
        val deepLink = link.deepLink()
        Logger.d("BQuickAppLinkAbility->verifyJumpAbility->start->appName:$appName,pkgName:$pkgName,deepLink:%s", deepLink)
        // Null and empty strings are treated alike and rejected here, so isUriHasResolve is never
        // asked about a missing link.
        if (deepLink.isNullOrEmpty()) {
            val verifyResult = VerifyResult(20022, "$pkgName:deeplink is null")
            Logger.e("BQuickAppLinkAbility->verifyJumpAbility->code:${verifyResult.code},linkType:${link.type()},message:${verifyResult.message}")
            return verifyResult
        }
        if (!AppUtils.isUriHasResolve(deepLink)) {
            val verifyResult = VerifyResult(1004, "$pkgName:deepLink has no resolve")
            Logger.e("BQuickAppLinkAbility->verifyJumpAbility->code:${verifyResult.code},linkType:${link.type()},message:${verifyResult.message}")
            return verifyResult
        }
        val verifyResult = VerifyResult(0)
        Logger.e("BQuickAppLinkAbility->verifyJumpAbility->code:${verifyResult.code},linkType:${link.type()},message:${verifyResult.message}")
        return verifyResult
    }

    override fun createSceneProvider(context: Context): JumpLinkResult {
        val appName = link.appName()
        val deepLink = link.deepLink()
        Logger.d("BQuickAppLinkAbility->doJumpAbility->start->appName:$appName,deepLink:$deepLink")
        val verifyResult = createCapsuleProvider(context)
        // Any failed verification, whether 20022 or 1004, collapses into code 200 with a fixed
        // message, so callers of this method cannot tell which check failed.
        if (!verifyResult.isSuccess) {
            Logger.e("BQuickAppLinkAbility->doJumpAbility->verity link ability is not support")
            val jumpLinkResult = JumpLinkResult(200, link, "verity link ability is not support")
            Logger.e("BQuickAppLinkAbility->doJumpAbility->code:${jumpLinkResult.code},linkType:${jumpLinkResult.linkType?.type()},message:${jumpLinkResult.message}")
            return jumpLinkResult
        }
        var jumpLinkResult: JumpLinkResult
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
                // FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a
                // context that is not an Activity.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivitySafely(intent)
            // Reached only if the launch did not throw, and records the link's package name as the
            // destination package.
            jumpLinkResult = JumpLinkResult(0, link, distPkgName = link.packageName())
            Logger.i("BQuickAppLinkAbility->doJumpAbility->code:${jumpLinkResult.code},linkType:${jumpLinkResult.linkType?.type()},message:${jumpLinkResult.message}")
        } catch (exception: ActivityNotFoundException) {
            Logger.e("BQuickAppLinkAbility", exception)
            jumpLinkResult = JumpLinkResult(201, link, "$appName:jump activity not found")
            Logger.e("BQuickAppLinkAbility->doJumpAbility->code:${jumpLinkResult.code},linkType:${jumpLinkResult.linkType?.type()},message:${jumpLinkResult.message}")
        } catch (throwable: Throwable) {
            Logger.e("BQuickAppLinkAbility", throwable)
            jumpLinkResult = JumpLinkResult(10000, link, "$appName:jump has unknown exception")
            Logger.e("BQuickAppLinkAbility->doJumpAbility->code:${jumpLinkResult.code},linkType:${jumpLinkResult.linkType?.type()},message:${jumpLinkResult.message}")
        }
        return jumpLinkResult
    }


    companion object
}
