package unnamed

/** How many apps a folder shows: its grid of the folder layout that the user or the cloud chose. */
object FolderShowConfig {

    /** 4 in the 2x2 layout, 9 in the 3x3 one. */
    fun maxShowNum(): Int =
        if (AppFolderLayoutUtil.getFolderLayoutInfo().second == AppFolderLayoutUtil.FolderLayout.TWO_BY_TWO) 4 else 9
}
