/*
 * Resolves stored plugin records to files on disk and to version numbers. Records are kept as Gson
 * JSON in PluginInfoStore. The plugin type selects which DTO conversion supplies the latest
 * version and where the file lives. When the expected file is missing the record is removed, so
 * the version getters run getPluginPath first and then reload, returning null for such plugins.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.hihonor.hm.plugin.service.bean.PluginInfo
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO
import com.hihonor.hm.plugin.service.bean.toDirectRequestDTO
import com.hihonor.hm.plugin.service.bean.toUpdatePluginDTO
import java.io.File

internal object PluginInfoHelper {

    @JvmStatic
    internal fun getPluginPath(pluginId: String): String? {
        val pluginInfo = loadPluginInfo(pluginId) ?: return null
        return when (pluginInfo.pluginType) {
            AppType.APK.code, AppType.PROTOCOL.code, AppType.RN.code -> {
                val dto = pluginInfo.toUpdatePluginDTO()
                val updatePluginVersionInfo = dto.updatePluginVersionInfo
                // With no latest version number, null is returned and the record is kept.
                if (updatePluginVersionInfo == null || updatePluginVersionInfo.latestPluginVersionNO == null) {
                    //更新信息为空
                    return null
                }
                val pluginPath = AppStorage.getPluginDirPath() ?: return null
                // APK, PROTOCOL and RN plugins resolve to a file named by pluginNO directly inside
                // the plugin directory.
                val file = File(pluginPath, pluginInfo.pluginNO ?: "")
                if (file.exists()) {
                    file.absolutePath
                } else {
                    removePlugin(pluginId)
                    null
                }
            }
            AppType.H5.code -> {
                val dto = pluginInfo.toDirectRequestDTO()
                val updatePluginVersionInfo = dto.updatePluginVersionInfo
                if (updatePluginVersionInfo == null || updatePluginVersionInfo.latestPluginVersionNO == null) {
                    //更新信息为空
                    return null
                }
                val pluginPath = AppStorage.getPluginDirPath() ?: return null
                // Plain concatenation adds no separator after the directory path. Example:
                // "/plugins/", "abc" and version "3" give "/plugins/abc/3/index.html".
                val htmlPath = pluginPath + pluginId + "/" + updatePluginVersionInfo.latestPluginVersionNO
                val file = File(htmlPath, "index.html")
                if (file.exists()) {
                    file.absolutePath
                } else {
                    removePlugin(pluginId)
                    null
                }
            }
            else -> null
        }
    }

    @JvmStatic
    internal fun getPluginVersion(pluginId: String): PluginVersionResultDTO<out PluginInfo>? {
        // The result is unused; the call is made for its side effect of removing a record whose
        // file is gone.
        getPluginPath(pluginId)
        return loadPluginInfo(pluginId)
    }

    @JvmStatic
    internal fun getPluginVersionNo(pluginId: String): String? {
        // This is the same pre-check as in getPluginVersion, so a plugin whose file is missing
        // yields null.
        getPluginPath(pluginId)
        val pluginInfo = loadPluginInfo(pluginId) ?: return null
        return when (pluginInfo.pluginType) {
            AppType.APK.code, AppType.PROTOCOL.code, AppType.RN.code -> {
                val dto = pluginInfo.toUpdatePluginDTO()
                val updatePluginVersionInfo = dto.updatePluginVersionInfo
                updatePluginVersionInfo?.latestPluginVersionNO
            }
            AppType.H5.code -> {
                val dto = pluginInfo.toDirectRequestDTO()
                val updatePluginVersionInfo = dto.updatePluginVersionInfo
                updatePluginVersionInfo?.latestPluginVersionNO
            }
            else -> null
        }
    }

    @JvmStatic
    private fun loadPluginInfo(pluginId: String): PluginVersionResultDTO<out PluginInfo>? {
        val stringValue = PluginInfoStore.getString(pluginId)
        if (stringValue != null) {
            val type = object : TypeToken<PluginVersionResultDTO<*>>() {}.type
            return GsonProvider.getGson().fromJson(stringValue, type)
        }
        return null
    }

    @JvmStatic
    internal fun savePluginInfo(pluginInfo: PluginVersionResultDTO<out PluginInfo>) {
        // The record is stored under pluginNO while reads use pluginId, so it is found only when
        // the two match. Nothing is saved when pluginNO is null.
        pluginInfo.pluginNO?.let {
            PluginInfoStore.putString(it, GsonProvider.getGson().toJson(pluginInfo))
        }
    }

    /**
     * 清空存储的插件信息
     */
    @JvmStatic
    internal fun removePlugin(pluginId: String) {
        PluginInfoStore.remove(pluginId)
    }
}
