package unnamed

/** The mine page's state for its tracking: which page shows, slides and exposure time. */
object MinePageStatus {

    /** The page that the board shows now, as the pager keeps it in [MineUtils]. */
    val currentPageId: String
        get() = MineUtils.getDefaultPageName()

    /** Slides on the mine page since its exposure was last reported. */
    var slideCount: Int = 0

    /** The mine page's exposure time in milliseconds, over all its showings. */
    var exposureDuration: Long = 0L
        private set

    fun updateExposureDuration(duration: Long) {
        exposureDuration += duration
    }

    fun isMinePageEnabled(): Boolean = MineUtils.isMineSwitchOn()

    fun isMinePageAdded(): Boolean = MineUtils.isMineAvailable

    fun isMinePageVisible(): Boolean = currentPageId == "mine_page"
}
