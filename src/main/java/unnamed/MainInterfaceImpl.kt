package unnamed

/**
 * The library page's main interface (MainInterfaceModule's): the item that
 * CardFolderAnimationHelper shows while a folder opens or closes, so the page counts as animating
 * while it is visible or while the page expands; folders close through CardFolderAnimationHelper.
 */
class MainInterfaceImpl : MainInterface {

    override var isVisible: Boolean = false

    override var isExpanded: Boolean = false

    private var expanding = false

    /** The folder and its container are CardFolderAnimationHelper's; nothing binds them here. */
    override fun bindItem(itemView: FolderView?, index: Boolean) {
    }

    override fun setListener(listener: FolderContainer?) {
    }

    override fun setExpanding(expanding: Boolean) {
        this.expanding = expanding
    }

    override fun setSearchBarShotReleased(released: Boolean) {
        // The page's search-bar shot is MainViewManager's; nothing here draws it.
    }

    override fun closeFolder(folder: FolderView, hasAnimation: Boolean) {
        CardFolderAnimationHelper.closeFolder(folder, hasAnimation)
    }

    override fun isAnimating(): Boolean = isVisible || expanding
}
