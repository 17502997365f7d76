package unnamed

import com.hihonor.intelligent.feature.hotlistcard.data.network.model.BoardListJson

/**
 * 将板块 JSON 实体转换为业务数据模型。
 *
 * @receiver 接口返回的板块 JSON 实体
 * @return 板块数据模型
 */
fun BoardListJson.toBoardModel(): BoardListModel {
    // Null buzzwords or extraLink stay null rather than becoming empty. The other fields are
    // copied as they are.
    return BoardListModel(
        pkgName = pkgName,
        cpId = cpId,
        userType = userType,
        buzzwords = buzzwords?.map { it.toModel() },
        algoId = algoId,
        algoTraceId = algoTraceId,
        exposureUrl = exposureUrl,
        extraLink = extraLink?.toExtraLink(),
        boardUniqueId = boardUniqueId,
        supportRotate = supportRotate,
        rotateTime = rotateTime,
        boardLogoUrl = boardLogoUrl,
        boardName = boardName,
        showType = showType
    )
}

/** The mapping above in the object form that the hot-list mappers call. */
object HotListBoardMapper {
    fun toBoardModel(json: BoardListJson): BoardListModel = json.toBoardModel()
}
