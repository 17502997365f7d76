package unnamed

/**
 * The library page's UI events that the folder data manager answers: the exposure refresh of the
 * suggestion folders, the data's first load, and leaving the page.
 */
interface UiEventManager {
    fun refreshExposureSuggestFolderData()

    fun notifyDataInitialized()

    fun notifyExit()
}
