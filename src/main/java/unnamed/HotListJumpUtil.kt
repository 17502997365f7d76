/*
 * Opens a hot-list item by picking its deep link, quick-app link or web URL and starting a view
 * activity from the application context.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.startActivitySafely

/**
 * 热词跳转操作。
 */
object HotListJumpUtil {
    private const val TAG = "HotListJumpUtil"

    fun jumpToHotListPage(model: BuzzwordsModel?) {
        Logger.d(TAG, "jumpToHotListPage")
        if (model == null) {
            Logger.d(TAG, "jumpToTargetPage data is null")
            return
        }
        
        val pkgName = model.pkgName ?: ""
        // An empty package name is only logged; the version check and fallback still run.
        if (pkgName.isEmpty()) {
            Logger.e(TAG, "jumpToHotListPage pkgName is null")
        }
        
        val appUri = model.deepLinkUrl ?: ""
        val versionCodeByPackageName: Long = AppUtils.getVersionCodeByPackageName(pkgName)
        val minVersionCode = NumberUtils.toLongSafely(model.minVersion) ?: 0L
        val isSupportMinVersionCode = versionCodeByPackageName >= minVersionCode
        val backupUri = model.quickAppUrl ?: ""
        
        // The deep link wins only if it resolves and the installed version meets the minimum;
        // otherwise a resolvable quick-app link is used, and finally the web URL.
        val jumpUri = when {
            AppUtils.isUriHasResolve(appUri) && isSupportMinVersionCode -> model.deepLinkUrl
            AppUtils.isUriHasResolve(backupUri) -> model.quickAppUrl
            else -> model.h5Url
        }
        
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jumpUri))
        // Needed because the activity is started from the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.getGlobalContext().startActivitySafely(intent)
    }
    
}
