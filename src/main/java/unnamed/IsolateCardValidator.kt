/*
 * Decides whether a multi-card entry may be shown by dispatching on its display type to
 * ComposeFilterHelper checks. An entry whose relation carries relateCardInfo must pass both the
 * master check and the related-card check; any other entry takes the single-card check. Master and
 * related cards are checked at the small size (native "2x2", NavigationSize.SMALL), and single
 * cards at "2x4" and NavigationSize.NORMAL.
 */
package unnamed

import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.servicecore.utils.Logger

object IsolateCardValidator {

  // 有关联卡片时需主卡与关联卡片均有效，否则按单卡校验
  fun isValid(
    data: MultiCardInfoData,
    permanentWidgetServiceIdList: List<String>,
    filterCardIdsMap: MutableMap<String, MutableList<String>>
  ): Boolean {
    // && short-circuits, so a failed master check skips building the related card; only a null
    // relation or a null relateCardInfo reaches the elvis.
    val isIsolateCardInfoValid: Boolean =
      data.cardInfo.getCardRelation()?.relateCardInfo?.let {
        isValidMasterCard(data, permanentWidgetServiceIdList, filterCardIdsMap
        ) && isValidRelateCard(data, permanentWidgetServiceIdList, filterCardIdsMap)
      } ?: isValidSingleCard(data, permanentWidgetServiceIdList, filterCardIdsMap)

    return isIsolateCardInfoValid
  }

  /**
   * Types 0, 1-2 and 3 go to the native, JS-or-widget and instance-id checks; 4 and any other type
   * fail here.
   */
  private fun isValidMasterCard(
    isolateComposeCardInfo: MultiCardInfoData,
    permanentWidgetServiceIdList: List<String>,
    filterCardIdsMap: MutableMap<String, MutableList<String>>
  ): Boolean {
    val billCardInfo = isolateComposeCardInfo.cardInfo.getBusinessKey()
    Logger.i("IsolateComposeCard", "HIBOARD_SCENE_DATA isValidMasterCard cardInfo $billCardInfo " +
        "displayType ${isolateComposeCardInfo.cardDisplayType}")
    return when (isolateComposeCardInfo.cardDisplayType) {
      0 ->
        ComposeFilterHelper.isValidNativeCard(isolateComposeCardInfo, filterCardIdsMap, "2x2")
      1, 2 ->
        ComposeFilterHelper.isValidJsOrWidgetCard(isolateComposeCardInfo, permanentWidgetServiceIdList, filterCardIdsMap, NavigationSize.SMALL.value)
      3 -> ComposeFilterHelper.hasInstanceId(isolateComposeCardInfo)
      else -> false
    }
  }

  private fun isValidRelateCard(
    multiCardInfoData: MultiCardInfoData,
    permanentWidgetServiceIdList: List<String>,
    filterCardIdsMap: MutableMap<String, MutableList<String>>
  ): Boolean {
    // A missing related card or a weather card fails at once.
    val relateCardInfo = multiCardInfoData.cardInfo.getCardRelation()?.relateCardInfo ?: return false
    if (DataTools.isWeatherCard(relateCardInfo)) {
      return false
    }
    // The wrapper reuses the parent's request id and is stored on the parent before validation, so
    // it stays set even when the check fails.
    val isolateComposeCardInfo =
      MultiCardInfoData.createMultiCardInfoData(relateCardInfo, multiCardInfoData.cardRequestId)
    multiCardInfoData.relateCardInfoData = isolateComposeCardInfo

    val relateCard = isolateComposeCardInfo.cardInfo.getBusinessKey()
    Logger.i("IsolateComposeCard", "HIBOARD_SCENE_DATA isValidRelateCard relateCardInfo $relateCard " +
        "displayType ${isolateComposeCardInfo.cardDisplayType}")
    return when (isolateComposeCardInfo.cardDisplayType) {
      0 ->
        ComposeFilterHelper.isValidNativeCard(isolateComposeCardInfo, filterCardIdsMap, "2x2")
      1, 2 ->
        ComposeFilterHelper.isValidJsOrWidgetCard(isolateComposeCardInfo, permanentWidgetServiceIdList, filterCardIdsMap, NavigationSize.SMALL.value)
      3 -> ComposeFilterHelper.hasInstanceId(isolateComposeCardInfo)
      // Only a related card accepts type 4, which is checked as composed cards.
      4 -> ComposeFilterHelper.isValidComposeCards(isolateComposeCardInfo, permanentWidgetServiceIdList, filterCardIdsMap)
      else -> false
    }
  }

  /**
   * Same dispatch as the master check, but at the larger size; type 4 fails.
   */
  private fun isValidSingleCard(
    isolateComposeCardInfo: MultiCardInfoData,
    permanentWidgetServiceIdList: List<String>,
    filterCardIdsMap: MutableMap<String, MutableList<String>>
  ): Boolean {
    val relateCard = isolateComposeCardInfo.cardInfo.getBusinessKey()
    Logger.i("IsolateComposeCard", "HIBOARD_SCENE_DATA isValidSingleCard relateCardInfo $relateCard " +
        "displayType ${isolateComposeCardInfo.cardDisplayType}")
    return when (isolateComposeCardInfo.cardDisplayType) {
      0 ->
        ComposeFilterHelper.isValidNativeCard(isolateComposeCardInfo, filterCardIdsMap,
          "2x4"
        )
      1, 2 ->
        ComposeFilterHelper.isValidJsOrWidgetCard(isolateComposeCardInfo, permanentWidgetServiceIdList, filterCardIdsMap, NavigationSize.NORMAL.value)
      3 -> ComposeFilterHelper.hasInstanceId(isolateComposeCardInfo)
      else -> false
    }
  }
}
