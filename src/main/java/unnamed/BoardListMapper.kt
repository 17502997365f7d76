/*
 * Builds HotListData from a hot-list entity plus a result code; a null board list or red-dot
 * config stays null.
 */
package unnamed

fun HotListEntity.mapToBoardResult(resultCode: String): HotListData {
    val title = this.title
    val rank = this.rank
    val boards = this.boards?.map { boardJson ->
        HotListBoardMapper.toBoardModel(boardJson)
    }
    val redDotState = this.redDotConfig?.toRedDotState()
    return HotListData(
        resultCode,
        title,
        rank,
        boards,
        redDotState
    )
}
