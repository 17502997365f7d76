/*
 * Stores a pushed message's preTaskResult by session id when present, then tracks the push. Only a
 * "complete" result goes on to maybe push a switch card, mark that a card exists and notify the
 * board with a refresh map.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.push.model.HonorBoardMemoryMessage
import com.hihonor.servicecore.utils.Logger

suspend fun pushCardCoroutine(message: HonorBoardMemoryMessage) {
    // 设置数据库标志位
    val sessionId = message.sessionId
    val preTaskResult = message.preTaskResult
    if (preTaskResult != null) {
        getMemoryDaoStatic().updatePreTaskResult(
            sessionId,
            preTaskResult
        )
    }
    MemoryTrackHelper.getInstance().trackPushEvent(
        "6",
        message.sessionId,
        preTaskResult = message.preTaskResult
    )
    // Tracking comes before this check, so non-complete messages are still tracked.
    if (message.preTaskResult != "complete") {
        Logger.d("MemoryManager", "My_Memory pushCard preTaskResult: %s", message.preTaskResult)
        return
    }
    // A switch card is pushed only when a card already existed, the default page is mine_page and
    // beginnerGuideNumStatic is below 6: 5 qualifies, 6 does not.
    if (isHasCardStatic) {
        if (MineUtils.getInstance().defaultPageName == "mine_page") {
            if (beginnerGuideNumStatic < 6) {
                pushSwitchCardStatic(message.sessionId)
            }
        }
    }
    isHasCardStatic = true
    val buildingCardDatas: MutableMap<String, String> = LinkedHashMap()
    buildingCardDatas["notifyType"] = "refreshData"
    buildingCardDatas["memoryType"] = message.type
    buildingCardDatas["pushHotPoint"] = "pushHotPoint"
    buildingCardDatas["dt"] = message.dt
    contentCardUtilStatic?.notifyHihBoardMine(buildingCardDatas)
}
