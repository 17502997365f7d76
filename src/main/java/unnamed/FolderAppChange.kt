package unnamed

/**
 * A folder action's hook (FolderAction.loadFolderAppChanged): AppDataProxy calls it once the
 * action's apps are loaded and posted, so that the action can follow up (such as invalidating the
 * icons that no longer stand in the local resources).
 */
interface FolderAppChange {
    suspend fun notifyChange()
}
