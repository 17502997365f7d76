package unnamed

/**
 * A launcher record of an app, keyed by its formatted label: its type, which the app library keeps
 * as the app's sort index, and its status text, the index inside its folder.
 */
data class ItemRecord(val appType: Int, val statusText: String?)
