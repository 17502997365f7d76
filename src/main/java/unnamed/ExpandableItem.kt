/*
 * Contract for visible, expandable items bound to FolderView, with FolderContainer listener.
 */
package unnamed

interface ExpandableItem {

    var isVisible: Boolean

    var isExpanded: Boolean

    fun bindItem(itemView: FolderView?, index: Boolean)

    fun setListener(listener: FolderContainer?)
}
