/*
 * Looks up a stored memory entity by session id and, if one is found, sends a card click on the
 * main dispatcher. The click carries a map with page_type "3" and the entity serialized to JSON
 * under card_data.
 */
package unnamed

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun jumpToAiSummaryCoroutine(sessionId: String) {
    val data = getMemoryDaoStatic().queryMemoryData(sessionId)
    Logger.d("MemoryManager", "My_Memory jumpToAiSummaryBottomSheet DATA $data")
    if (data != null) {
        withContext(Dispatchers.Main) {
            cardClickCoroutine(data)
        }
    }
}

private suspend fun cardClickCoroutine(data: MemoryDataEntity) {
    // LinkedHashMap keeps the keys in insertion order.
    val buildingCardDatas: MutableMap<String, String> = LinkedHashMap()
    buildingCardDatas["page_type"] = "3"
    // 序列化失败时传空字符串
    var cardData = ""
    try {
        val json = MoshiUtils.getAdapter(MemoryDataEntity::class.java).toJson(data)
        if (json != null) {
            cardData = json
        }
    } catch (e: Exception) {
        Logger.e("MoshiUtils", "toJson,error Exception!$e")
    }
    buildingCardDatas["card_data"] = cardData
    // A null cardUtil makes the click a silent no-op.
    ContentCardClient.instance.cardUtil?.onItemCardClick(buildingCardDatas)
}
