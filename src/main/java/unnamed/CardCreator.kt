/*
 * Builds a FolderViewState and registers it with the resource component before returning it.
 */
package unnamed

class CardCreator {
    fun create(): FolderViewState {
        return FolderViewState().also {
            AppResourceComponentHolder.getResourceComponent().register(it)
        }
    }
}
