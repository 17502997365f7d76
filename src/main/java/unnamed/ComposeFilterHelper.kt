/*
 * Validates composite scene cards and records why rejected cards were filtered.
 * isValidComposeCards wraps each of the first two compose cards as a MultiCardInfoData and
 * registers it on the parent. It then routes the card by cardDisplayType to either the native
 * check or the JS/widget check. Both checks record rejected card keys under an error code in the
 * caller's filterCardIdsMap through addFilteredCardIds, so one map can collect rejections across
 * many calls.
 */
package unnamed

import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.servicecore.utils.Logger

object ComposeFilterHelper {

    fun isValidComposeCards(
        data: MultiCardInfoData,
        permanentWidgetServiceIdList: List<String>,
        filterCardIdsMap: MutableMap<String, MutableList<String>>
    ): Boolean {
        val compose = data.getComposeCards()
        // At least two compose cards are required. A null list logs a null size.
        if (compose.isNullOrEmpty() || compose.size < 2) {
            Logger.e(TAG, "HIBOARD_SCENE_DATA isValidComponentCard composeCards invalid ${compose?.size}")
            return false
        }
        // Only the first two cards are checked and any further cards are ignored. The first
        // failing card ends the loop with false.
        for (related in compose.take(2)) {
            if (DataTools.isWeatherCard(related)) return false
            // A weather card returns before this point. Every other card is added to the parent
            // with addComposeMultiCard before it is validated, so a card that then fails stays
            // added.
            val displayType = MultiCardInfoData.createMultiCardInfoData(related, data.cardRequestId, true)
            displayType.updateCardRvDescMap(data.cardRvDescMap)
            data.addComposeMultiCard(displayType)
            Logger.i(TAG, "HIBOARD_SCENE_DATA isValidComponentCard relateCardInfo ${related.getBusinessKey()} displayType ${displayType.cardDisplayType}")
            // Type 0 needs a "1x2" entry in the copied rv desc map. Types 1 and 2 need a scene
            // card whose widgetSize is "12". Any other type fails without recording a filter code.
            val valid = when (displayType.cardDisplayType) {
                0 ->
                    isValidNativeCard(displayType, filterCardIdsMap, "1x2")
                1, 2 ->
                    isValidJsOrWidgetCard(displayType, permanentWidgetServiceIdList, filterCardIdsMap, "12", true)
                else -> false
            }
            if (!valid) return false
        }
        return true
    }

    // 首个场景卡片是否带有非空 instanceId
    fun hasInstanceId(data: MultiCardInfoData): Boolean {
        // An empty scene card list, a null dynamicInfo or a null or empty instanceId each give
        // false.
        return data.sceneCardInfo.firstOrNull()?.dynamicInfo?.instanceId?.let { it.length > 0 } ?: false
    }

    fun isValidJsOrWidgetCard(
        data: MultiCardInfoData,
        permanentCardList: List<String>,
        filterCardIdsMap: MutableMap<String, MutableList<String>>,
        size: String,
        isWidget: Boolean = false
    ): Boolean {
        val key = data.cardInfo.getBusinessKey()
        // The card validated is the first scene card whose widgetSize or size matches, depending
        // on isWidget.
        val find = if (isWidget)
            data.sceneCardInfo.find { it.widgetSize == size }
        else
            data.sceneCardInfo.find { it.size == size }
        Logger.d(TAG, "HIBOARD_SCENE_DATA isValidJsOrWidgetCard find= %s size is %s", find, data.sceneCardInfo.size)
        if (find == null) {
            Logger.w(TAG, "HIBOARD_SCENE_DATA isValidJsOrWidgetCard: not found sceneCardInfo for $key, size=$size")
            // The business key is used for the logs, but the card key is what is recorded as
            // filtered.
            addFilteredCardIds(filterCardIdsMap, "440015", mutableListOf(data.cardInfo.getCardKey()))
            return false
        }
        return if (DataTools.isSceneCardValid(data.cardDisplayType, data.cardInfo.getSceneCardParams(), find, permanentCardList)) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA isValidJsOrWidgetCard $key is valid")
            true
        } else {
            Logger.w(TAG, "HIBOARD_SCENE_DATA isValidJsOrWidgetCard: false, card=$key")
            addFilteredCardIds(filterCardIdsMap, "20002", mutableListOf(data.cardInfo.getCardKey()))
            false
        }
    }

    fun isValidNativeCard(
        data: MultiCardInfoData,
        filterCardIdsMap: MutableMap<String, MutableList<String>>,
        size: String
    ): Boolean {
        val key = data.cardInfo.getCardKey()
        var result = false
        val rvDesc = data.cardRvDescMap
        if (rvDesc != null) {
            DebugLogUtils.logDebug("%s CardRcDesMap= %s", "HIBOARD_SCENE_DATA", rvDesc)
            // Only a non-null entry for size counts. For example, size "1x2" against a map that
            // holds only "2x2" fails with code 440015.
            result = rvDesc[size] != null
            if (!result) {
                addFilteredCardIds(filterCardIdsMap, "440015", mutableListOf(data.cardInfo.getCardKey()))
            }
        } else {
            DebugLogUtils.logDebug("%s isValidCard null CardRvDescMap", "HIBOARD_SCENE_DATA")
            addFilteredCardIds(filterCardIdsMap, "440016", mutableListOf(data.cardInfo.getCardKey()))
        }
        Logger.d(TAG, "HIBOARD_SCENE_DATA card:$key, is valid native card= $result")
        return result
    }

    fun addFilteredCardIds(filterCardIdsMap: MutableMap<String, MutableList<String>>, errorCode: String, list: MutableList<String>) {
        // An existing list for the code is extended in place; otherwise the passed list itself is
        // stored. For example, "440015" -> [a] plus [b] gives [a, b]. An absent code with an empty
        // list stores nothing.
        val cards = filterCardIdsMap[errorCode]?.apply {
            addAll(list)
        } ?: list
        if (cards.isNotEmpty()) filterCardIdsMap[errorCode] = cards
    }

    private const val TAG = "ComposeFilterHelper"
}
