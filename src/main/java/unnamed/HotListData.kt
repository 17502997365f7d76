package unnamed

/**
 * A hot-list request's result: resultCode "1" is success, "2" to "4" the failures that the
 * repository reports instead of throwing; the boards and red-dot state are null on failure.
 */
data class HotListData(
    val resultCode: String,
    val rule: String? = null,
    val maxBoardNum: Int? = null,
    val boardList: List<BoardListModel>? = null,
    val redDotConfig: RedDotState? = null
)
