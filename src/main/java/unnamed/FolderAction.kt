/*
 * Holds one folder action: its action string, the SuspendExecutor for it, flags for replacing old
 * data, background refresh and loading by folder, and an optional FolderAppChange. As a data class
 * it compares by all six fields, which the getters expose read-only.
 */
package unnamed

data class FolderAction(
    private val action: String,
    private val manager: SuspendExecutor<*>,
    private val isReplaceOld: Boolean = false,
    private val isBackstageRefresh: Boolean = false,
    private val isLoadByFolder: Boolean = false,
    private val loadFolderAppChanged: FolderAppChange? = null
) {

    fun getAction(): String {
        return action
    }

    fun getLoadFolderAppChanged(): FolderAppChange? {
        return loadFolderAppChanged
    }

    fun getManager(): SuspendExecutor<*> {
        return manager
    }

    fun isBackstageRefresh(): Boolean {
        return isBackstageRefresh
    }

    fun isLoadByFolder(): Boolean {
        return isLoadByFolder
    }

    fun isReplaceOld(): Boolean {
        return isReplaceOld
    }

}
