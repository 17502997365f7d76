/*
 * Models plugin metadata as a sealed hierarchy of two Gson-serializable shapes: update-version
 * info carrying full and diff package details, and direct-request info carrying a remote URL and
 * signature. The companion converts any instance to either shape by a JSON round trip, so values
 * carry over only where serialized field names match.
 */
package com.hihonor.hm.plugin.service.bean

import androidx.annotation.Keep
import unnamed.GsonProvider

@Keep
sealed class PluginInfo {
    /**
     * forceUpdate and isForceAppMatchVersion are Int flags with different defaults, 0 and 1, so an
     * absent value means opposite things for each.
     */
    @Keep
    data class UpdatePluginVersionInfo(
        var latestPluginVersionNO: String? = null,
        var latestPluginVersionName: String? = null,
        var latestPluginVersionCode: Long? = null,
        var forceUpdate: Int = 0,
        var updateDesc: String? = null,
        var fullPluginVersionInfo: PluginVersionInfo? = null,
        var diffPluginVersionInfo: PluginVersionInfo? = null,
        @Suppress("kotlin:S6294")
        var matchInfo: MatchInfo? = null,
        var isForceAppMatchVersion: Int = 1
    ) : PluginInfo()


    /**
     * unzipH5 is a nullable Int flag paired with unzipH5Url, while size defaults to 0 rather than
     * null.
     */
    @Keep
    data class DirectRequestPluginInfo(
        var latestPluginVersionNO: String? = null,
        var remoteUrl: String? = null,
        var updateDesc: String? = null,
        var unzipH5Url: String? = null,
        var signature: String? = null,
        var unzipH5: Int? = null,
        var size: Long? = 0
    ) : PluginInfo()


    companion object {
        // Converts by serializing to JSON and parsing back as the target type
        @JvmStatic
        fun asDirectRequestPluginInfo(pluginInfo: PluginInfo): DirectRequestPluginInfo {
            // For example, converting an UpdatePluginVersionInfo keeps latestPluginVersionNO and
            // updateDesc but leaves remoteUrl and signature null, since it has no such fields.
            val json = GsonProvider.getGson().toJson(pluginInfo)
            return GsonProvider.getGson().fromJson(json, DirectRequestPluginInfo::class.java)
        }

        @JvmStatic
        fun asUpdatePluginVersionInfo(pluginInfo: PluginInfo): UpdatePluginVersionInfo {
            val json = GsonProvider.getGson().toJson(pluginInfo)
            return GsonProvider.getGson().fromJson(json, UpdatePluginVersionInfo::class.java)
        }
    }
}
