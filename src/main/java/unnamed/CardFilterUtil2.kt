/*
 * Decides whether a card may be shown, based on its card type. Type 2 cards go through the widget
 * availability check and type 3 cards through a version comparison; every other type passes. The
 * version comparison sets the card's required platform version against the version that the quick
 * engine package declares in its manifest metadata. That installed version is read once and cached
 * in the object, with 0 meaning not yet read.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.WorkerThread
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils

object CardFilterUtil2: ItemFilter {

    /**
     * Cached installed engine version. A failed lookup also yields 0, so after a failed read the
     * next quick card check queries the package manager again.
     */
    private var quickEnginePlatformVersion = 0L

    /**
     * Card types other than 2 and 3 always pass.
     */
    override fun matches(item: CardFilterModel): Boolean {
        when (item.cardType) {
            2 -> return cardFilterWidget(item, item.refreshCache)
            3 -> return cardFilterQuickCard(item.minPlatformVersion)
        }
        return true
    }

    /**
     * 过滤快应用卡片
     * @param platformVersion 依赖的卡片平台版本号
     * @return 卡片是否可用
     */
    @WorkerThread
    private fun cardFilterQuickCard(platformVersion: String?): Boolean {
        if (quickEnginePlatformVersion == 0L) {
            quickEnginePlatformVersion = getQuickEnginePlatformVersion(AppContext2.globalContext)
        }
        // A null or non-numeric required version becomes null, which lets the card through.
        val needVersion = try {
            // 转成整形
            platformVersion?.toLongOrNull()
        } catch (ex: Throwable) {
            0L
        }
        Logger.d("localQuickEngineVersionCode = $quickEnginePlatformVersion，platformVersion = $needVersion")

        // Example: with engine 1100 installed, a required "1200" gives false, while "1100" or
        // "abc" gives true.
        return if (needVersion != null) {
            if (quickEnginePlatformVersion < needVersion) {
                Logger.d("quickEngineVersionCode = $quickEnginePlatformVersion")
                false
            } else {
                true
            }
        } else {
            true
        }
    }

    /**
     * 过滤小部件
     * @return 卡片是否可用
     */
    @WorkerThread
    private fun cardFilterWidget(filterModel: CardFilterModel, isRefresh: Boolean): Boolean {
        Logger.d("CardFilterUtil cardFilterWidget")
        val packageName = filterModel.packageName
        val className = filterModel.widgetClassName
        val minVersionCode = filterModel.minVersionCode
        // The last argument to the availability check is true only when DeviceInfoProvider reports
        // no support.
        val widgetPlusNew = !DeviceInfoProvider.isSupported
        val checkInfo = HonorCardUtils.isWidgetAvailable(
            AppContext2.globalContext, packageName, className,
            NumberUtils.toLongSafely(minVersionCode), isRefresh, widgetPlusNew,
        )
        // Any filter result other than Valid rejects the widget.
        return checkInfo == HonorCardUtils.FilterType.Valid
    }

    /**
     * 获取手机快应用当前版本平台
     */
    private fun getQuickEnginePlatformVersion(context: Context) = try {
        // A missing engine package throws and is caught, giving 0. Absent metadata gives null,
        // which the trailing elvis also turns into 0.
        val applicationInfo = context.packageManager
            ?.getApplicationInfo("com.hihonor.quickengine", PackageManager.GET_META_DATA)
        val platformVersion = applicationInfo?.metaData?.getInt("platformVersion")?.toLong()
        Logger.d("CardFilter QuickEngine ->platformVersion $platformVersion")
        platformVersion
    } catch (e: Exception) {
        Logger.e("getQuickEnginePlatformVersion $e")
        0L
    } ?: 0L
}
