/*
 * Loads preset floors from a JSON asset and exposes the work as a single suspend call. The caller
 * suspends in suspendCoroutine while a coroutine on Dispatchers.Default, launched in
 * UiCoroutineScope, reads the asset. Moshi parses the text into FloorJson, and each entry of its
 * floor list is mapped to a domain Floor. The continuation is resumed exactly once: with the list,
 * with an empty list when assets is unavailable, or with null on any thrown error.
 */
package unnamed

import com.hihonor.intelligent.feature.floor.data.network.model.FloorJson
import com.hihonor.intelligent.feature.floor.data.network.model.toDomainModel
import com.hihonor.intelligent.feature.floor.domain.model.Floor
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FloorPresetLoader {
    companion object {
        private const val TAG = "FloorPresetService"
    }
    
    /**
     * 从资源文件加载预置楼层数据。
     * 在挂起上下文（协程）中调用此方法。
     *
     * @return 包含所有预置楼层实体的列表，读取或解析失败时为 null。
     */
    suspend fun loadPresetFloors(presetName: String = "presetFloors.json"): List<Floor>? =
        suspendCoroutine { continuation ->
            UiCoroutineScope.instance.launch(Dispatchers.Default) {
                try {
                    // handled is null only when assets is null; otherwise use returns the Unit
                    // from resume. A missing file throws from open and ends in the catch, resuming
                    // with null rather than an empty list.
                    val handled = AppContext.globalContext.assets?.open(presetName)
                        ?.bufferedReader(Charsets.UTF_8)
                        ?.use { reader ->
                            val text = reader.readText()
                            val floorJson = MoshiUtils.moshiBuild
                                .adapter<FloorJson>(object : TypeToken<FloorJson>() {}.type)
                                .fromJson(text)
                            val floorList = floorJson?.floorDataVoList
                                ?.map { it.toDomainModel() } ?: ArrayList()
                            continuation.resume(floorList)
                        }
                    // 资源不可用时返回空列表
                    if (handled == null) {
                        continuation.resume(ArrayList())
                    }
                } catch (e: Throwable) {
                    Logger.e(TAG, e)
                    continuation.resume(null)
                }
            }
        }
}
