/*
 * Maps the hot-list payload to the card domain model using only the first board: board fields come
 * from boardList[0], while rule, red-dot values and resultCode come from the top level.
 */
package unnamed

import com.hihonor.intelligent.feature.hotlistcard.domain.model.HotListCardDataModel

fun HotListData.toHotListCardDataModel(): HotListCardDataModel {
    // getOrNull stops a null or empty boardList from throwing; every board-derived field then maps
    // to null.
    val first = boardList?.getOrNull(0)
    return HotListCardDataModel(
        boardName = first?.boardName,
        rule = this.rule,
        showType = first?.showType,
        boardLogoUrl = first?.boardLogoUrl,
        algoId = first?.algoId,
        algoTraceId = first?.algoTraceId,
        redDotEnabled = redDotConfig?.isVisible,
        redDotLabel = redDotConfig?.invalidateTime,
        buzzwords = first?.buzzwords,
        exposureUrl = first?.exposureUrl,
        boardUniqueId = first?.boardUniqueId,
        cpId = first?.cpId,
        resultCode = resultCode
    )
}
