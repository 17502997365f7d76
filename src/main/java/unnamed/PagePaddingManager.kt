package unnamed

/** The library page's top inset, which the main view hands to its search bar as padding. */
object PagePaddingManager {

    @Volatile
    private var topPadding: Int = 0

    fun setTopPadding(top: Int) {
        topPadding = top
    }
}
