/*
 * Checks and opens a deep link taken from an AppDeepLinkInfo. createCapsuleProvider validates the
 * link and returns VerifyResult 0 only when the link is non-empty and resolvable.
 * createSceneProvider repeats that check, starts an ACTION_VIEW activity in a new task and reports
 * the outcome as a JumpLinkResult that names the packages resolving the intent. Failures map to
 * fixed codes: 200 for a failed check, 201 when no activity is found, and 10000 for any other
 * throwable.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

class H5LinkAbility(private val link: AppDeepLinkInfo) : SceneProviderFactory {

    companion object {
        private const val TAG = "BH5LinkAbility"
    }

    override fun createCapsuleProvider(context: Context): VerifyResult {
        val appName = link.appName()
        val deepLink = link.deepLink()
        Logger.d("BH5LinkAbility->verifyJumpAbility->start->appName:$appName,deepLink:%s", deepLink)
        when {
            // The empty check runs first, so a null or empty link never reaches the resolve query
            // and yields code 20022.
            deepLink.isNullOrEmpty() -> {
                Logger.e("BH5LinkAbility->verifyJumpAbility->$appName:deeplink is null")
                return VerifyResult(20022, "$appName:deeplink is null")
            }
            AppUtils.isUriHasResolve(deepLink).not() -> {
                Logger.e("BH5LinkAbility->verifyJumpAbility->$appName:deepLink has no resolve")
                return VerifyResult(1004, "$appName:deepLink:$deepLink has no resolve")
            }
            else -> {
                return VerifyResult(0)
            }
        }
    }

    override fun createSceneProvider(context: Context): JumpLinkResult {
        val appName = link.appName()
        val deepLink = link.deepLink()
        Logger.d("BH5LinkAbility->doJumpAbility->start->appName:$appName,deepLink:$deepLink")
        // Validation runs again here, so a caller that skips createCapsuleProvider still cannot
        // launch an empty or unresolvable link.
        return if (createCapsuleProvider(context).isSuccess.not()) {
            JumpLinkResult(200, link, "verity link ability is not support").apply {
                Logger.e("BH5LinkAbility->doJumpAbility->code:$code,linkType:${linkType?.type()},message:$message")
            }
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivitySafely(intent)
                JumpLinkResult(0, link, distPkgName = getResolvedPackages(context, intent)).apply {
                    Logger.i("BH5LinkAbility->doJumpAbility->code:$code,linkType:${linkType?.type()},message:$message")
                }
            } catch (exception: ActivityNotFoundException) {
                Logger.e(TAG, exception)
                JumpLinkResult(201, link, "$appName:jump activity not found").apply {
                    Logger.e("BH5LinkAbility->doJumpAbility->code:$code,linkType:${linkType?.type()},message:$message")
                }
            } catch (exception: Throwable) {
                Logger.e(TAG, exception)
                JumpLinkResult(10000, link, "$appName:jump has unknown exception").apply {
                    Logger.e("BH5LinkAbility->doJumpAbility->code:$code,linkType:${linkType?.type()},message:$message")
                }
            }
        }
    }

    /**
     * Queries the activities for the launched intent and joins their non-empty package names with
     * commas, dropping the trailing comma; matches com.a, com.b, com.a give "com.a,com.b", and no
     * matches give an empty string.
     */
    private fun getResolvedPackages(context: Context, intent: Intent): String {
        val packages = context.packageManager.queryIntentActivities(intent, 0)
        val sb = StringBuffer()
        if (packages.isNotEmpty()) {
            packages.forEach {
                val pkg = it.activityInfo.packageName
                // The duplicate test compares whole entries of the joined text. With "com.ab,"
                // already appended, "com.a" is still added.
                if (pkg.isNotEmpty() && !sb.split(",").contains(pkg)) {
                    sb.append(pkg)
                    sb.append(",")
                }
            }
        }
        return if (sb.isNotEmpty()) {
            sb.substring(0, sb.length - 1)
        } else {
            ""
        }
    }
}
