/*
 * Keeps two in-memory package lists for hot-list cards: every package named in the preset-space
 * config, and the subset of those that is currently installed. Nothing happens until
 * observePresetSpaces is called. After that, each config update rebuilds the full list and then
 * recomputes the installed subset. Package add and remove broadcasts change the installed subset
 * one package at a time, and a hot_list_package_event message is posted whenever that changes it.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.manager

import android.content.Intent
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.HotListConfigList
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import unnamed.PackageChangeEvent

/**
 * 批量更新热榜包名列表
 */
object HotListPackageManager {
    /** 所有热榜包名列表（来自预设空间配置） */
    val hotListPackages = mutableListOf<String>()

    /** 当前设备已安装的热榜包名列表 */
    val installedHotListPackages = mutableListOf<String>()

    /**
     * 更新热榜包名列表
     */
    private fun updateHotListPackages(infoList: List<PresetSpaceInfoListJson>?) {
        // A null config emission leaves both lists unchanged.
        infoList ?: return
        val appInfo = infoList.find {
            it.presetSpaceCode == "AGG_HOT_BOARD_NATIVE"
        }

        val cardHotBoardConfig = appInfo?.configs?.find {
            it.configType == "card_hot_board_dispense_config"
        }
        val configMeta = cardHotBoardConfig?.configMeta

        if (configMeta != null) {
            // configMeta is itself a JSON string, so it is parsed a second time into
            // HotListConfigList.
            val type = object : TypeToken<HotListConfigList>() {}.type
            val adapter = MoshiUtils.moshiBuild.adapter<HotListConfigList>(type)
            val list = adapter.fromJson(configMeta)

            // The old list is cleared only when a new payload exists; if the space or config is
            // not found, the previous packages stay.
            hotListPackages.clear()
            list?.boardDispenseConfigList?.forEach {
                // The package is the second "|"-separated part of boardId, e.g.
                // "hot|com.example.app" gives com.example.app; an id without "|" is skipped.
                val packageName = it.boardId?.split("|")?.getOrNull(1)
                if (!packageName.isNullOrEmpty()) {
                    hotListPackages.add(packageName)
                }
            }
        }

        // When the list is empty, the installed subset is not recomputed and keeps its previous
        // contents.
        if (hotListPackages.isNotEmpty()) {
            refreshInstalledPackages()
            return
        }

        // 如果最终列表为空，直接退出
        hotListPackages.clear()
    }

    private fun refreshInstalledPackages() {
        val currentInstalled = hotListPackages.filter { packageName ->
            // 对于微博特殊处理：直接加入到已安装列表中
            packageName == "com.sina.weibo" || AppUtils.isAppInstalled(packageName)
        }
        installedHotListPackages.clear()
        installedHotListPackages.addAll(currentInstalled)
    }

    fun observePresetSpaces() {
        val appConfigManager = AppConfigManager
        val observer = Observer<List<PresetSpaceInfoListJson>?> { infoList ->
            updateHotListPackages(infoList)
        }
        appConfigManager.observe("presetSpaceInfos", observer)

        AppUpdateDispatcher.registerObserver(appUpdateObserver)
    }

    /**
     * 处理应用安装或卸载事件
     * @param isInstall true 为安装，false 为卸载
     * @param packageName 变化的包名
     */
    fun onPackageChanged(isInstall: Boolean, packageName: String) {
        // Both branches ignore packages outside the config list and skip duplicate adds and
        // removes of absent entries, so an event is posted only when the installed subset changes.
        if (isInstall) {
            if (hotListPackages.indexOf(packageName) != -1) {
                if (installedHotListPackages.indexOf(packageName) == -1) {
                    installedHotListPackages.add(packageName)
                    LiveEventBus
                        .get("hot_list_package_event", String::class.java)
                        .post("on_package_change")
                }
            }
        } else {
            if (hotListPackages.indexOf(packageName) != -1) {
                if (installedHotListPackages.indexOf(packageName) != -1) {
                    installedHotListPackages.remove(packageName)
                    LiveEventBus
                        .get("hot_list_package_event", String::class.java)
                        .post("on_package_change")
                }
            }
        }
    }

    /**
     * Broadcasts for com.sina.weibo are ignored, so it keeps the place refreshInstalledPackages
     * gave it; actions other than added and removed do nothing.
     */
    private val appUpdateObserver = object : AppUpdateObserver() {
        override fun appUpdateEvent(event: PackageChangeEvent) {
            if (event.packageName == "com.sina.weibo") {
                return
            }
            when (event.action) {
                Intent.ACTION_PACKAGE_REMOVED -> {
                    onPackageChanged(false, event.packageName)
                }
                Intent.ACTION_PACKAGE_ADDED -> {
                    onPackageChanged(true, event.packageName)
                }
            }
        }
    }

}
