package unnamed

/**
 * The feed's report pages: the page id and name ("tp_id", "tp_name") of the page that the feed
 * shows, and of each scene that opens a detail page (by scene code). The board's feed page is the
 * current page.
 */
object BoardRegistry {
    val FEED_PAGE: Pair<String, String> = "P02" to "feed"
    val VIDEO_PAGE: Pair<String, String> = "P05" to "video"

    private val boards: MutableMap<String, Pair<String, String>> = mutableMapOf(
        "honorBoard" to FEED_PAGE,
    )

    private val current: Pair<String, String> = FEED_PAGE

    @get:JvmName("instanceRef")
    val instance: BoardRegistry
        get() = this

    @JvmStatic
    fun getInstance(): BoardRegistry = this

    fun currentPair(): Pair<String, String> = current

    fun currentBoard(): Pair<String, String> = current

    fun getPageParams(): Pair<String, String> = current

    fun getTopTabAndBizDigestById(): Pair<String, String> = current

    fun getBoardId(): String = current.first

    fun getBoardName(): String = current.second

    fun current(): BoardPage = BoardPage(current)

    fun getCurrentPage(): BoardPage = current()

    fun getCurrentBoard(): BoardPage = current()

    fun currentTpInfo(): BoardPage = current()

    fun getTpIdSource(): BoardPage = current()

    val tpInfo: BoardPage
        get() = current()

    val currentTab: BoardPage
        get() = current()

    fun getDefaultBoardResource(): Pair<String, String> = FEED_PAGE

    fun defaultMap(): Pair<String, String> = FEED_PAGE

    fun defaultExtras(): Pair<String, String> = FEED_PAGE

    fun getFeedPageId(): Pair<String, String> = FEED_PAGE

    fun getVideoPageId(): Pair<String, String> = VIDEO_PAGE

    /** The pages by scene code. */
    fun getBoards(): Map<String, Pair<String, String>> = boards

    fun getBoardMap(): Map<String, Pair<String, String>> = boards

    fun pageInfoMap(): Map<String, Pair<String, String>> = boards

    fun getTpInfo(): Pair<String, String> = current

    fun getTpMap(): Map<String, Pair<String, String>> = boards
}
