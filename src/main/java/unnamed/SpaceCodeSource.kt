/*
 * Declares a source of string maps for a space code: a status fetch that can report progress
 * through an optional callback, getters for each named map, and loaders that fetch, merge or group
 * them, any of which may return null.
 */
package unnamed

import com.hihonor.intelligent.appconfig.data.network.model.SpaceCodeRequestStatus

interface SpaceCodeSource {
    /**
     * 1. 获取频控、回源
     */
    @Throws(InterruptedException::class)
    suspend fun fetchSpaceCodeStatus(spaceCode: String, onStatusChange: ((SpaceCodeRequestStatus) -> Unit)?): Map<String, String>?

    /**
     * 加载所有的map 并按优先级合并
     */
    suspend fun fetchCodeMap(): Map<String, String>?

    fun getHeaderMap(): Map<String, String>?

    fun getParamMap(): Map<String, String>?

    fun getExtraMap(): Map<String, String>?

    fun getCacheMap(): Map<String, String>?

    fun getDefaultMap(): Map<String, String>?

    suspend fun loadDefaultMap(): Map<String, String>?

    fun getLocalMap(): Map<String, String>?

    fun getRemoteMap(): Map<String, String>?

    fun getOverrideMap(): Map<String, String>?

    suspend fun loadAllMaps(): Map<String, Map<String, String>>?
}
