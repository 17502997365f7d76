package unnamed

/**
 * Adds no members of its own beyond FolderViewBase.
 */
interface FolderViewContract : FolderViewBase {

}
