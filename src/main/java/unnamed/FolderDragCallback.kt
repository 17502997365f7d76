/*
 * Callbacks that show and hide folder tips and dialogs for an app package and status, plus access
 * to card data.
 */
package unnamed

interface FolderDragCallback {
    fun showFolderTip(appPackage: String?, status: Int)

    fun showFolderDialog(appPackage: String?, status: Int, appName: String)

    fun hideFolderTip(appPackage: String?, status: Int)

    fun getData(): AgCardInfo
}
