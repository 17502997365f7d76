/*
 * Lists what a folder view offers: its container and app count, title, clearing, placing app items
 * by row and column, sizing, open state and delayed actions.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

interface FolderCallback {
    fun getContainerView(): ViewGroup
    fun getFolderAppCount():Int
    fun setTitle(title: String)
    fun setContainer(container: ViewGroup?)
    fun clearFolder()
    fun addAppItem(view: View?, title: String, row:Int, col:Int, apps: List<AppResource2>, fc: FolderContainer, isKeepOrder:Boolean)
    fun addFolderView(iconView: View?)
    fun setFolderSize(cols:Int, rows:Int)
    fun isFolderOpen(): Boolean
    fun postDelayedAction(delay: Int, delayAction: Runnable?)

}
