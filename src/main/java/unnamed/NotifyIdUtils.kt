/*
 * Hands out random notification ids and records which message source and resource each belongs to.
 * Each id is stored under the key messageSource,resourceId,notifyId, both in a process-wide
 * ConcurrentHashMap and in the NOTIFY_ID_FILE preferences, and removeNotifyId needs the same three
 * parts to delete it. Methods that read the map see only ids saved by this process. getNotifyIdMap
 * and getNotifyIdAndResourceIdAndUniqueIdByCardSetId read the preferences instead, so they also
 * see ids from earlier runs.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils

import java.util.concurrent.ConcurrentHashMap

object NotifyIdUtils {
    /**
     * Gives Java callers a static getter that returns this object.
     */
    @JvmStatic
    val instance: NotifyIdUtils
        get() = this

    private const val TAG = "NotifyIdUtils"
    private const val NOTIFY_ID_FILE = "NOTIFY_ID_FILE"
    private const val RESOURCE_ID = "resourceId"

    /**
     * Created empty on first use; within this object only saveNotifyId adds entries, so it holds
     * just the ids saved since the process started.
     */
    private val notifyIdCache: Lazy<ConcurrentHashMap<String, Int>> = lazy { ConcurrentHashMap() }

    fun saveNotifyId(messageSource: String, resourceId: String?): Int {
        // A null or empty resourceId is stored as the literal resourceId, e.g. source push with no
        // resource gives a key like push,resourceId,123.
        val stableResourceId = normalizeResourceId(resourceId)
        val notifyId = generateNotifyId()
        val notifyKey = buildNotifyKey(messageSource, stableResourceId, notifyId)
        getNotifyIdCache()[notifyKey] = notifyId
        SPUtils.save(AppContext.getGlobalContext(), NOTIFY_ID_FILE, notifyKey, notifyId)
        return notifyId
    }

    /**
     * 根据resourceId删除通知数据
     * @param messageSource 通知来源
     * @param resourceId 要删除的叶子id参数
     * @param notifyId 通知ID
     */
    fun removeNotifyId(messageSource: String, resourceId: String, notifyId: Int, deletePreference: Boolean = true) {
        // The key must be rebuilt exactly as saveNotifyId built it, so resourceId is normalized
        // the same way; deletePreference false clears only the in-memory entry.
        val stableResourceId = normalizeResourceId(resourceId)
        val notifyKey = buildNotifyKey(messageSource, stableResourceId, notifyId)
        getNotifyIdCache().remove(notifyKey)
        if (deletePreference) {
            SPUtils.delete(AppContext.getGlobalContext(), NOTIFY_ID_FILE, notifyKey)
        }
    }

    fun collectMatchingNotifyEntries(
        newChannelId: String?,
        newResourcesId: String?,
        messageSource: String
    ): List<Map.Entry<String, Int>> {
        val notifyIdMap = getNotifyIdCache()
        val entriesToRemove = mutableListOf<Map.Entry<String, Int>>()

        for (entry in notifyIdMap) {
            // Keys are read as messageSource,channel_resource,notifyId: for src,chan_5,99,
            // splitting on _ gives src,chan and 5,99, so channelId is chan and resourcesId is 5.
            // Keys without this shape give null parts and are skipped below.
            val channelId = entry.key.split("_").getOrNull(0)?.split(",")?.getOrNull(1)
            val resourcesId = entry.key.split("_").getOrNull(1)?.split(",")?.getOrNull(0)

            if (channelId.isNullOrEmpty() || newResourcesId.isNullOrEmpty() || newChannelId.isNullOrEmpty() || resourcesId.isNullOrEmpty()) {
                continue
            }

            // An entry matches when its channel equals newChannelId and newResourcesId is at least
            // its number, with non-numeric values counted as 0; with newResourcesId 7, chan_5
            // matches and chan_9 does not.
            val removable = channelId == newChannelId && (newResourcesId.toIntOrNull() ?: 0) >= (resourcesId.toIntOrNull() ?: 0)
            if (removable) {
                // The source is the text before the first comma and the resource id is the text
                // between the first and last commas (chan_5 above), and the preference copy is
                // deleted too; a ConcurrentHashMap allows removal while it is being iterated.
                removeNotifyId(entry.key.substringBefore(","), entry.key.substringAfter(",").substringBeforeLast(","), entry.value)
                entriesToRemove.add(entry)
            }
        }
        return entriesToRemove
    }

    fun getNotifyEntriesByPrefix(prefix: String?): List<Map.Entry<String, Int>> {
        val notifyIdMap = getNotifyIdCache()
        // Matches keys that contain the text anywhere, not only at the start; a null prefix
        // becomes the empty string, which every key contains.
        return notifyIdMap.filterKeys { it.contains(prefix ?: "") }.entries.toList()
    }

    /**
     * 创建并返回 HashMap<Int, String>
     * @param messageSource 通知来源
     * 该HashMap用于存储本地通知ID(localNotifyId)相关数据，以便后续操作和管理通知。
     * 该函数从sharedPreference中获取数据，然后创建并填充HashMap
     * 本地通知数据存储Key: messageSource,resourceId,notifyId；value: notifyId
     */
    fun getNotifyIdMap(messageSource: String): HashMap<Int, String> {
        val localNotifyIdMap = HashMap<Int, String>()
        val deleteLocalNotifyId: Map<String, Any?>? = SPUtils.getAll(AppContext.getGlobalContext(), NOTIFY_ID_FILE)
        if (deleteLocalNotifyId != null) {
            // Only Int values are used, and the result maps each notify id to the resource id part
            // of its key, or to an empty string when the key has no comma.
            deleteLocalNotifyId.filterKeys { it.startsWith(messageSource) }.forEach { entry ->
                if (entry.value is Int) {
                    val splitLocalInfo = entry.key.split(",")
                    // 将数值键和字符串键添加到新的HashMap中
                    localNotifyIdMap[(entry.value as Int)] = if (splitLocalInfo.size > 1) splitLocalInfo[1] else ""
                }
            }
        } else {
            Logger.i(TAG, "NotifyIdUtils init deleteLocalNotifyId is empty")
        }
        return localNotifyIdMap
    }

    fun getNotifyIdMapByValue(messageSource: String): HashMap<Int, String> {
        // Builds the same shape of map as getNotifyIdMap, but from the in-memory cache, so ids
        // saved by earlier processes are absent.
        val notifyIdMap = getNotifyIdCache().filterKeys { it.startsWith(messageSource) }
        val localNotifyIdMap = HashMap<Int, String>()

        notifyIdMap.forEach { entry ->
            val splitLocalInfo = entry.key.split(",")
            localNotifyIdMap[entry.value] = if (splitLocalInfo.size > 1) splitLocalInfo[1] else ""
        }

        return localNotifyIdMap
    }

    /**
     * The saved notifications of one card set (CardSetNotifyEventManager.cancelResourceId): the
     * stored entries of messageSource whose resource id is "<cardSetId>_<weight>", as
     * CardSetPushMessageHandler saves them. Each key is the stored key
     * (messageSource,resourceId,notifyId), each value the notify id. Read from preferences, so ids
     * saved by earlier processes are included.
     */
    fun getNotifyIdAndResourceIdAndUniqueIdByCardSetId(
        weight: String?,
        cardSetId: String?,
        messageSource: String
    ): Map<String, Int> {
        // Null parts become empty, e.g. cardSetId A and weight 3 give A_3, and both null give _.
        val resourceId = "${cardSetId.orEmpty()}_${weight.orEmpty()}"
        val saved: Map<String, Any?> = SPUtils.getAll(AppContext.getGlobalContext(), NOTIFY_ID_FILE) ?: return emptyMap()
        val result = HashMap<String, Int>()
        for ((key, value) in saved) {
            val parts = key.split(",")
            // Source and resource id must match exactly; keys with fewer than three comma parts,
            // or with values that are not Int, are ignored.
            if (value is Int && parts.size > 2 && parts[0] == messageSource && parts[1] == resourceId) {
                result[key] = value
            }
        }
        return result
    }

    private fun generateNotifyId(): Int {
        // nextInt(Int.MAX_VALUE) gives 0 to Int.MAX_VALUE - 1. Clashes are checked only against
        // the in-memory cache, and each clash draws again through recursion.
        val notifyId = kotlin.random.Random.nextInt(Int.MAX_VALUE)
        return if (getNotifyIdCache().containsValue(notifyId)) {
            // 如果生成的随机数与现有的任何通知ID重复，重新生成一个新的通知ID
            generateNotifyId()
        } else {
            notifyId
        }
    }

    private fun buildNotifyKey(messageSource: String, resourceId: String, notifyId: Int): String {
        return "$messageSource,$resourceId,$notifyId"
    }

    private fun getNotifyIdCache(): ConcurrentHashMap<String, Int> {
        return notifyIdCache.value
    }

    private fun normalizeResourceId(resourceId: String?): String {
        return if (resourceId.isNullOrEmpty()) RESOURCE_ID else resourceId
    }
}
