package unnamed

/**
 * The library page's main interface, as MainInterfaceManager hands it out: the expandable item of
 * the folder animation (visible while a folder opens or closes) and the page's folder and
 * search-bar state.
 */
interface MainInterface : ExpandableItem {

    fun setExpanding(expanding: Boolean)

    fun setSearchBarShotReleased(released: Boolean)

    fun closeFolder(folder: FolderView, hasAnimation: Boolean)

    fun isAnimating(): Boolean
}
