/*
 * Declares a callback on an optional InitializeRemoteAppResult that also reports card identity,
 * folder view state and fold status.
 */
package unnamed

interface CardRenderer: (InitializeRemoteAppResult?) -> Unit{
    fun getUniqueId(): String
    fun getFolderViewState(): FolderViewState
    fun isFolded(): Boolean
}
