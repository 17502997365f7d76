/*
 * Contract for a selectable list of suggest-folder items that are fetched and submitted by suspend
 * calls and that also reacts to app config changes.
 */
package unnamed

interface ResultSource : AppConfigListener {

    val items: List<SuggestFolderItem>

    fun setSelectable(selectable: Boolean)

    fun getItemType(position: Int): Int

    suspend fun fetchItems(uid: String, appInfo: AppResource2, key: String): Int

    suspend fun submitItems(items: List<SuggestFolderItem>, module: String): List<SuggestFolderItem>?
}
