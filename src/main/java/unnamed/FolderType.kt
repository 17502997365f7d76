/*
 * Three folder kinds: one page, or several pages either hidden or shown.
 */
package unnamed

enum class FolderType {
    TYPE_ONE_PAGE_FOLDER,
    TYPE_MORE_PAGE_FOLDER_HIDE,
    TYPE_MORE_PAGE_FOLDER_SHOW
}
