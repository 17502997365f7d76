package unnamed

/**
 * 热度榜单依赖模型
 */
data class HotListDataModel(
    /** 结果码 */
    val resultCode: String? = null,
    /** rule值 */
    val rule: String? = null,
    /** 榜单数量 */
    val maxBoardNum: Int? = null,
    /** 热度榜单列表 */
    val boardList: List<BoardListModel>? = null,
    /** 红点配置 */
    val redDotConfig: FlagValuePair? = null
)
