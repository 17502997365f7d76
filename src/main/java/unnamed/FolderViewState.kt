package unnamed

/**
 * The hidden-app icon use case that HiddenAppManager and the data-event managers ask: it loads the
 * hidden and cloned-hidden app lists through the hidden-app icon repository (ItemCallback2, which
 * the resource component hands in through CardCreator) and answers whether an app is hidden for a
 * user.
 */
class FolderViewState {
    lateinit var itemCallbackProvider: Provider5<ItemCallback2>

    /** Loads the system's list and both settings lists. */
    fun loadHiddenApps() = itemCallbackProvider.get().clearState()

    fun reloadHiddenApps() = itemCallbackProvider.get().loadHiddenIconsFromSettings()

    fun reloadClonedHiddenApps() = itemCallbackProvider.get().loadClonedHiddenIconsFromSettings()

    /** User 0 is looked up in the main list, any other user in the cloned list. */
    fun isAppHidden(packageName: String?, userId: Int): Boolean =
        itemCallbackProvider.get().onItemChanged(packageName, userId)
}
