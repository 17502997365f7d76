package unnamed

/**
 * A folder told of its open and close animation (CardFolderAnimationHelper calls every folder it
 * animates; FolderView extends it).
 */
interface FolderAnimationCallback {
    fun onFolderAnimationStart(isOpenFolder: Boolean)

    fun onFolderAnimationEnd(isOpenFolder: Boolean)
}
