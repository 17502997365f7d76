/*
 * Builds two lists of fast apps from bundled JSON assets. The default list is parsed into a shared
 * list guarded by its own lock. getFastApps fills it on first use, or after
 * requestRefreshDefaultFastApps sets a flag, and hands out a copy. The preset list is rebuilt on
 * every loadPresetFastApps call from another asset. It keeps only entries whose package is
 * installed and that have an icon, each turned into a FastAppMix whose link and icon are chosen by
 * serviceId.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link
import com.hihonor.intelligent.base.data.uniformmodel.nodes.NativeParam
import com.hihonor.intelligent.base.data.uniformmodel.nodes.Parameters
import com.hihonor.intelligent.base.data.uniformmodel.nodes.PkgParam
import com.hihonor.intelligent.base.data.uniformmodel.nodes.SdkParam
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.data.network.model.PresetFastAppJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidFastAppJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.getAppIcon
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import org.json.JSONObject

class PresetFastAppManager {

    //刷新默认推荐快应用标识，true-刷新默认推荐快应用，false-不刷新默认推荐快应用
    private var refreshDefaultFlag = false
    /**
     * Shared default list; every read and write except the isEmpty check in getFastApps happens
     * inside synchronized(fastApps).
     */
    private val fastApps: MutableList<IFastApp> = mutableListOf()

    /**
     * 获取快应用预留位服务
     */
    fun getFastApps(): List<IFastApp> {
        // An empty list also triggers this, so if the asset yields no accepted entries, each call
        // reads and parses the asset again.
        if (fastApps.isEmpty() || refreshDefaultFlag) {
            loadDefaultFastApps()
            // Reset after the load so later calls reuse the list until the next refresh request.
            refreshDefaultFlag = false
        }
        // Returns a copy taken under the lock, so callers keep a stable list while the shared one
        // is refilled.
        return synchronized(fastApps) { fastApps.toList() }
    }

    /**
     * 根据 serviceId 构建预埋快应用的 link
     */
    private fun PresetFastAppJson.toPresetLink(): Link {
        // Three serviceIds give a native link (type 2) with brand name, deep link and package. Two
        // give an SDK link (type 4) that differs only in the onthis parameter. Any other id falls
        // back to a package link (type 5) with no deep link.
        return when (serviceId) {
            "1468190558781759547" -> {
                Link(
                    linkType = 2, nativeParam = NativeParam(
                        appName = this.brandName,
                        deepLink = this.deepLink,
                        pkgName = this.packageName
                    )
                )
            }

            "1468190941541359632" -> {
                Link(
                    linkType = 2, nativeParam = NativeParam(
                        appName = this.brandName,
                        deepLink = this.deepLink,
                        pkgName = this.packageName
                    )
                )
            }

            "1468191278478188564" -> {
                Link(
                    linkType = 2, nativeParam = NativeParam(
                        appName = this.brandName,
                        deepLink = this.deepLink,
                        pkgName = this.packageName
                    )
                )
            }

            "1460187548713386007" -> {
                val params = Parameters(onthis = "2")
                Link(linkType = 4, sdkParam = SdkParam(parameters = params, pkgName = this.packageName))
            }

            "1460187320128012372" -> {
                val params = Parameters(onthis = "1")
                Link(linkType = 4, sdkParam = SdkParam(parameters = params, pkgName = this.packageName))
            }

            else -> {
                Link(
                    linkType = 5, pkgParam = PkgParam(
                        appName = this.brandName,
                        pkgName = this.packageName
                    )
                )
            }
        }
    }

    /**
     * 根据serviceId获取预埋快应用图标
     */
    private fun getPresetIcon(presetFastAppJson: PresetFastAppJson): Any? {
        // The result is either an asset URI string for the five known serviceIds or, for any other
        // id, a Drawable made from the installed app's icon, so callers must handle both types.
        val asset = when (presetFastAppJson.serviceId) {
            "1468190558781759547" -> "file:///android_asset/fast_app_alipay_pay_icon.png"
            "1468190941541359632" -> "file:///android_asset/fast_app_alipay_scanner_icon.png"
            "1468191278478188564" -> "file:///android_asset/fast_app_alipay_ride_icon.png"
            "1460187548713386007" -> "file:///android_asset/fast_app_wechat_pay_icon.png"
            "1460187320128012372" -> "file:///android_asset/fast_app_wechat_scanner_icon.png"
            else -> {
                val drawable = presetFastAppJson.packageName?.let { getAppIcon(it) }
                val bitmap = BitmapUtils2.drawableToBitmap(drawable)
                // Trimming runs only when a bitmap was produced; a null bitmap makes the method
                // return null, and the caller then drops the entry.
                val trimBlankBitmap = bitmap?.let { b ->
                    BitmapUtils2.trimBlankEdges(b)
                }
                trimBlankBitmap?.let {
                    // Built with the application's resources so the drawable takes the device's
                    // screen density.
                    return BitmapDrawable(AppContext.application.resources, it)
                }
                return null
            }
        }
        return asset
    }


    /**
     * 读取JSON配置文件
     */
    @SuppressLint("NewApi")
    fun loadPresetFastApps(limit: Int): MutableList<IFastApp> {
        Logger.d(TAG, "loadPresetFastApps begin")
        // Entries are added in asset order until limit is reached; only installed apps with an
        // icon count towards it.
        val fastAppList = mutableListOf<IFastApp>()
        // This is the same list object, not a copy, so entries added before a failure are still
        // returned.
        val fastAppListRemark = fastAppList
        runCatching {
            // The presetServices value is read as text and then parsed by Moshi as a list; a
            // missing asset or key throws and is caught by runCatching.
            val defaultServicesStr =
                JSONObject(FileUtils.readAssetText("preset_fast_apps.json"))
                    .getString("presetServices")
            Logger.d(TAG, "loadPresetFastApps: defaultServicesStr = $defaultServicesStr")
            val itemType = Types.newParameterizedType(List::class.java, PresetFastAppJson::class.java)
            val presetFastAppJsonList =
                MoshiUtils.fromJson<List<PresetFastAppJson>>(defaultServicesStr, itemType) ?: emptyList()
            presetFastAppJsonList.forEach { presetFastAppJson ->
                if (fastAppList.size >= limit) {
                    // Example: with limit 2 and five eligible entries, the first two are added and
                    // the other three are visited but skipped; a limit of zero or less adds
                    // nothing.
                    return@forEach // 跳出本次循环，进入下一循环
                }
                Logger.d(
                    TAG,
                    "loadPresetFastApps: presetFastAppJson = $presetFastAppJson",
                )
                // Uninstalled packages are skipped before any icon or link work is done.
                val isAppInstall = AppUtils.isAppInstalled(presetFastAppJson.packageName)
                Logger.d(TAG, "loadPresetFastApps: packageName = ${presetFastAppJson.packageName}, isAppInstall: $isAppInstall")
                val fastApp = if (isAppInstall) {
                    presetFastAppJsonToFastAppMix(presetFastAppJson = presetFastAppJson)
                } else {
                    null
                }
                if (fastApp != null) {
                    fastAppList.add(fastApp)
                }
                Logger.d(
                    TAG,
                    "loadPresetFastApps: fastApp = $fastApp",
                )
            }
        }.onFailure { throwable ->
            Logger.d(TAG, "loadPresetFastApps error: $throwable")
        }
        Logger.d(TAG, "loadPresetFastApps end")
        return fastAppListRemark
    }


    /**
     * 读取JSON配置文件
     */
    @SuppressLint("NewApi")
    private fun loadDefaultFastApps() {
        Logger.d(TAG, "loadDefaultFastApps begin")
        runCatching {
            // Reading and parsing happen before the lock is taken, so a failure here leaves the
            // previous list untouched.
            val defaultServicesStr =
                JSONObject(FileUtils.readAssetText("default_fast_apps.json"))
                    .getString("defaultServices")
            val itemType = Types.newParameterizedType(List::class.java, RapidFastAppJson::class.java)
            val rapidFastAppJsonList =
                MoshiUtils.fromJson<List<RapidFastAppJson>>(defaultServicesStr, itemType) ?: emptyList()
            Logger.d(TAG, "rapidFastAppJsonList is %s", rapidFastAppJsonList)
            // Clearing and refilling share one lock, so getFastApps cannot copy the list between
            // them; an exception inside the loop leaves only the entries added so far.
            synchronized(fastApps) {
                fastApps.clear()
                rapidFastAppJsonList.forEach { rapidFastAppJson ->
                    val fastApp = rapidFastAppJson.toFastApp(channel = "8")
                    // Each entry is built with channel "8" and kept only when
                    // DefaultAppLinkManager.setAppGroupInfo reports success for it.
                    val setAppGroupInfoState = DefaultAppLinkManager.setAppGroupInfo(fastApp)
                    if (setAppGroupInfoState) {
                        fastApps.add(fastApp)
                    }
                    Logger.d(
                        TAG,
                        "loadDefaultFastApps: setAppGroupInfoState = %s,fastApp = %s",
                        setAppGroupInfoState,
                        fastApp,
                    )
                }
            }
        }.onFailure { throwable ->
            Logger.d(TAG, "loadDefaultFastApps error: $throwable")
        }
        Logger.d(TAG, "loadDefaultFastApps end")
    }


    /**
     * 预埋快应用 JSON 转换为 FastAppMix
     */
    private fun presetFastAppJsonToFastAppMix(presetFastAppJson: PresetFastAppJson): FastAppMix? {
        // Without an icon there is no entry: the method returns null and loadPresetFastApps skips
        // it.
        val icon = getPresetIcon(presetFastAppJson = presetFastAppJson)
        Logger.d(
            TAG,
            "presetFastAppJsonToFastAppMix getPresetIcon: $icon"
        )
        icon?.let { iconNotNull ->
            val link =  listOf(presetFastAppJson.toPresetLink())
            Logger.d(
                TAG,
                "presetFastAppJsonToFastAppMix link: $link"
            )
            // multiChannel "8" matches the channel used for the default apps; the algorithm and
            // trace fields are left null.
            return FastAppMix(
                algoId = null, algoTraceId = null, mixStrategy = null, dedupClusterId = null,
                resSpaceInfo = emptyList(), fastAppInfo = null,
                multiChannel = "8",
                resourceType = if (presetFastAppJson.serviceId == "") "app" else "icon_service",
                brandName = presetFastAppJson.brandName,
                eventTime = null,
                serviceId = presetFastAppJson.serviceId,
                serviceName =  presetFastAppJson.serviceName,
                icon = iconNotNull,
                linkList = link,
                requestId = ""
            )
        }
        return null
    }

    /**
     * 刷新默认推荐快应用
     */
    fun requestRefreshDefaultFastApps() {
        Logger.d(TAG, "setRefreshDefaultFastAppsFlag")
        // Only sets the flag; the asset is read again on the next getFastApps call.
        refreshDefaultFlag = true
    }

    companion object {
        private const val TAG = "PresetFastAppManager"
    }
}
