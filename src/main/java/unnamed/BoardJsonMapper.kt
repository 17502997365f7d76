/*
 * Maps an aggregated hot-list network body into either a HotListData response or a HotListEntity.
 * Each function copies the body's rule, board count, boards and red-dot config alongside a result
 * code.
 */
package unnamed

import com.hihonor.intelligent.feature.hotlistcard.data.network.model.AggBizBody
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.RedDotConfigJson
import com.hihonor.servicecore.utils.toJson

fun AggBizBody.toAggResponse(resultCode: String): HotListData {
    // Each board is converted with HotListBoardMapper; a null board list or red-dot config stays
    // null here.
    val aggResponse = HotListData(
        resultCode = resultCode,
        rule = rule,
        maxBoardNum = maxBoardNum,
        boardList = boardList?.map { HotListBoardMapper.toBoardModel(it) },
        redDotConfig = redDotConfig?.let { it.toRedDotState() }
    )
    toJson()
    return aggResponse
}

/**
 * 使用接口返回的请求结果码
 */
fun AggBizBody.toAggResponseWithCode(requestResultCode: Int): HotListEntity {
    // Nulls fall back to defaults here, for example a null maxBoardNum becomes rank 0. The update
    // time is stamped when mapping runs.
    val entity = HotListEntity(
        id = requestResultCode,
        title = rule.orEmpty(),
        rank = maxBoardNum ?: 0,
        boards = boardList ?: ArrayList(),
        redDotConfig = redDotConfig ?: RedDotConfigJson(), // 使用默认值
        updateTime = System.currentTimeMillis()
    )
    toJson()
    return entity
}
