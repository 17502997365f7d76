/*
 * Builds the preset app cards from a bundled JSON asset: loadFloors reads the "defaultApps" array
 * and has Moshi parse it into PresetFileJson entries, and buildItem turns each entry into a
 * PresetIcon. createAppInfo picks the label, package and icon by preset id. They come from a
 * settings or contacts activity, from a fallback package when the configured one is missing or
 * unavailable, or from the configured package itself. An entry whose icon stays null is dropped,
 * so the returned list can be shorter than the asset. Every lookup needs the Application from
 * ServiceCardHost; without it the result is an empty list.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.res.ResourcesCompat
import com.hihonor.intelligent.iconservicecard.domain.model.PresetFileJson
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import org.json.JSONObject

class PresetAppRepository : FloorLoader {


    /**
     * Read from ServiceCardHost once, on first use, and cached for the repository's lifetime; the
     * getter below types it as nullable, so each caller null-checks it.
     */
    private val applicationLazy by lazy { ServiceCardHost.instance.application }
    private val application: Application? get() = applicationLazy


    /**
     * Builds a new list on each call; when the Application is null the elvis branch returns that
     * list still empty. JSONObject throws JSONException if the asset is not valid JSON or has no
     * "defaultApps" key, and this method does not catch it.
     */
    override suspend fun loadFloors(): List<ServiceCard> {
        val list = mutableListOf<ServiceCard>()
        return application?.let {
            val assetJson = AssetTextReader.readAssetText(it, "preset_app_in_icon_service.json")
            val jsonObject = JSONObject(assetJson)
            val jsonData = jsonObject.getString("defaultApps")
            // Moshi needs the full generic list type to parse the array into PresetFileJson
            // objects rather than untyped maps.
            val listType: ParameterizedType =
                Types.newParameterizedType(MutableList::class.java, PresetFileJson::class.java)
            val presetDatas = MoshiUtils.fromJson<List<PresetFileJson>?>(
                jsonData,
                listType
            )
            // A null parse result adds nothing; entries for which buildItem returns null are
            // skipped, and the rest keep their order from the asset.
            presetDatas?.forEach { config ->
                val card = buildItem(config)
                card?.let { list.add(it) }
            }
            // Returns from loadFloors itself, not only from the let block.
            return list
        } ?: list
    }

    /**
     * Wraps one config in a PresetIcon whose single ClickAction carries the resolved package,
     * label and preset id. Returns null whenever createAppInfo left the icon null; for example,
     * the account entry on a low Magic version returns before any icon is set, so it never becomes
     * a card.
     */
    private fun buildItem(config: PresetFileJson): ServiceCard? {
        val presetApp = createAppInfo(config)
        val drawable = presetApp.icon ?: return null

        // 预设应用的点击行为封装为 ClickAction 列表
        val action = ClickAction(
            AppSourceType.PRESET.code,
            "",
            presetApp.packageName,
            presetApp.name,
            null,
            null,
            config.presetId
        )
        val actionList = listOf(action)

        // iconUrl and requestId are passed empty, so the card shows the resolved drawable that is
        // set as its placeholder below.
        return PresetIcon.createPresetIcon(
            presetId = config.presetId,
            iconUrl = "",
            name = presetApp.name,
            requestId = "",
            packageName = presetApp.packageName,
            actionList = actionList
        ).apply {
            setPlaceholderDrawable(drawable)
        }
    }

    /**
     * Starts from the configured package and fills name and icon according to the preset id. If
     * the Application is null, or the WIFI or USER_ACCOUNT entry is filtered out by Magic version,
     * it returns an empty name and a null icon, and buildItem then drops the entry. Settings-based
     * entries keep the configured package and use a bundled drawable; the browser, scanner, search
     * and market entries may switch the package.
     */
    private fun createAppInfo(config: PresetFileJson): AppIconInfo {
        val appInfo = AppIconInfo().apply {
            packageName = config.packageName
        }
        val context = application ?: return appInfo
        val presetId = config.presetId
        if (presetId == FastAppType.BLUETOOTH.configKey) {
            //列举特殊的：蓝牙页面更换activity
            setupSettingsActivity(
                context,
                appInfo,
                config.packageName,
                "com.android.settings.Settings\$BluetoothSettingsActivity",
                R.drawable.app_icon_blooth
            )
        } else if (presetId == FastAppType.ABOUT_PHONE.configKey) {
            setupSettingsActivity(
                context,
                appInfo,
                config.packageName,
                "com.android.settings.Settings\$DeviceInfoSettingsActivity",
                R.drawable.icon_service_about_phone
            )
        } else if (presetId == FastAppType.USER_ACCOUNT.configKey) {
            // 低版本 Magic 不展示账号管理
            if (DeviceUtils.isLowMagicVersion()) {
                return appInfo
            }
            setupSettingsActivity(
                context,
                appInfo,
                config.packageName,
                "com.android.settings.Settings\$UserAndAccountDashboardActivity",
                R.drawable.icon_service_user_account
            )
        } else if (presetId == FastAppType.WIFI.configKey) {
            // 仅低版本 Magic 展示wifi图标
            if (!DeviceUtils.isLowMagicVersion()) {
                return appInfo
            }
            setupSettingsActivity(
                context,
                appInfo,
                config.packageName,
                "com.android.settings.Settings\$WifiSettingsActivity",
                R.drawable.icon_service_wifi
            )
        } else if (presetId == FastAppType.HONOR_SEARCH.configKey) {
            // 荣耀搜索
            setupHonorSearch(context, appInfo, config.packageName)
        } else if (presetId == FastAppType.APP_MARKET.configKey) {
            // 应用市场
            setupAppMarket(context, appInfo, config.packageName)
        } else if (presetId == FastAppType.W_SMART_VISION.configKey) {
            // w智能视觉
            setupScanner(context, appInfo, config.packageName)
        } else if (presetId == FastAppType.BROWSER.configKey) {
            // 浏览器
            setupBrowser(context, appInfo, config.packageName)
        } else if (presetId == FastAppType.PHONE.configKey) {
            // 拨号
            setupActivity(
                context,
                appInfo,
                config.packageName,
                "com.android.contacts.activities.DialtactsActivity"
            )
        } else if (presetId == FastAppType.CONTACTS.configKey) {
            // 通讯录
            setupActivity(
                context,
                appInfo,
                config.packageName,
                "com.android.contacts.activities.PeopleActivity"
            )
        } else if (presetId == FastAppType.DARK_MODE.configKey) {
            // 深色模式
            setupSettingsActivity(
                context,
                appInfo,
                config.packageName,
                "com.android.settings.Settings\$DisplaySettingsActivity",
                R.drawable.icon_service_display_mode
            )
        } else {
            // Any other preset id uses the configured package's own label and app icon; if no icon
            // is found, the icon stays null and the entry is dropped later.
            appInfo.apply {
                name = LabelResolver.instance.getPackageLabel(config.packageName)
                icon = AppInfoUtil.getAppIcon(context, packageName)
            }
        }
        return appInfo
    }

    /**
     * True only when all four checks pass. All four are evaluated even when an earlier one is
     * false, because each is stored in its own val before the final AND.
     */
    private fun isAppAvailable(context: Context, packageName: String): Boolean {
        val dpProductsAvailable =
            AppResolveCache.instance.checkDpAvailable(packageName)
        val isSystemApp = AppInfoUtil.isSystemApp(context, packageName)
        val isComponentEnabled = AppInfoUtil.isAppEnabled(context, packageName)
        val isAvailable = WhiteListManager.instance.isWhitelisted(packageName)
        return dpProductsAvailable && isSystemApp && isComponentEnabled && isAvailable
    }

    /**
     * 浏览器：
     * 优先选择 com.hihonor.baidu.browser，不满足条件的话使用华为浏览器
     * 切换包名后立马修改icon和name
     */
    private fun setupBrowser(context: Context, appInfo: AppIconInfo, packageName: String) {
        // When the configured package passes isAppAvailable, the entry switches to the first
        // hard-coded browser package, otherwise to the second. In both cases the label and icon
        // are then read from the new package, not from the configured one.
        val isAppAvailable =
            isAppAvailable(context, packageName)
        val packageName = if (isAppAvailable) {
            "com.hihonor.baidu.browser"
        } else {
            "com.huawei.browser"
        }
        appInfo.packageName = packageName
        appInfo.name = LabelResolver.instance.getPackageLabel(appInfo.packageName)
        appInfo.icon = AppInfoUtil.getAppIcon(context, appInfo.packageName)
    }

    /**
     * 应用市场：
     * 优先使用 外部配置 产品提供的 包名，
     * 不存在时使用 华为应用市场
     */
    private fun setupAppMarket(context: Context, appInfo: AppIconInfo, packageName: String) {
        // An empty label for the configured package switches the entry to the fallback package.
        // The icon is read after the branch so that it matches whichever package was kept.
        appInfo.name = LabelResolver.instance.getPackageLabel(packageName)
        if (TextUtils.isEmpty(appInfo.name)) {
            appInfo.packageName = "com.huawei.appmarket"
            appInfo.name = LabelResolver.instance.getPackageLabel(appInfo.packageName)
        }
        appInfo.icon = AppInfoUtil.getAppIcon(context, appInfo.packageName)
    }

    private fun setupScanner(context: Context, appInfo: AppIconInfo, packageName: String) {
        val isAppAvailable =
            isAppAvailable(context, packageName)
        // Works like setupBrowser: whether the configured package is available decides between two
        // fixed packages, and the label and icon follow the chosen one.
        if (isAppAvailable) {
            val scanAppName = "com.hihonor.lens"
            appInfo.packageName = scanAppName
        } else {
            val scanAppName = "com.huawei.scanner"
            appInfo.packageName = scanAppName
        }
        appInfo.name = LabelResolver.instance.getPackageLabel(appInfo.packageName)
        appInfo.icon = AppInfoUtil.getAppIcon(context, appInfo.packageName)
    }

    /**
     * 荣耀搜索：
     * 优先使用 外部配置 产品中提供的 包名，
     * 不存在时选择 华为搜索 应用中进行搜索
     */
    private fun setupHonorSearch(context: Context, appInfo: AppIconInfo, packageName: String) {
        // Uses the same empty-label fallback as setupAppMarket, with a different fallback package.
        appInfo.name = LabelResolver.instance.getPackageLabel(packageName)
        if (TextUtils.isEmpty(appInfo.name)) {
            appInfo.packageName = "com.huawei.search"
            appInfo.name = LabelResolver.instance.getPackageLabel(appInfo.packageName)
        }
        appInfo.icon = AppInfoUtil.getAppIcon(context, appInfo.packageName)
    }

    private fun setupSettingsActivity(
        context: Context,
        appInfo: AppIconInfo,
        packageName: String,
        settingsName: String,
        deviceIconId: Int
    ) {
        // The label comes from the named settings activity, but the icon is a bundled drawable
        // rather than that activity's own icon, loaded with no theme.
        appInfo.name = LabelResolver.instance.getLabel(packageName, settingsName)
        appInfo.icon = ResourcesCompat.getDrawable(context.resources, deviceIconId, null)
    }

    private fun setupActivity(
        context: Context,
        appInfo: AppIconInfo,
        packageName: String,
        activityName: String
    ) {
        appInfo.name = LabelResolver.instance.getLabel(packageName, activityName)
        // appInfo.packageName still equals the configured package here, since only the browser,
        // scanner, search and market paths change it.
        appInfo.icon = AppInfoUtil.getActivityIcon(context, appInfo.packageName, activityName)
    }

    /**
     * Mutable holder that createAppInfo fills step by step; name stays empty and icon null until a
     * branch sets them.
     */
    private class AppIconInfo {
        var name: String = ""
        var packageName: String = ""
        var icon: Drawable? = null
    }

    companion object

}
