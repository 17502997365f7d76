/*
 * Callback contract for item changes, validity checks on keys, indexes and names, and loading
 * hidden icons from settings.
 */
package unnamed

interface ItemCallback2 {
    fun clearState()

    fun onItemChanged(name: String?, count: Int): Boolean

    fun isValidKey(key: String?) : Boolean

    fun isValidIndex(index: Int) : Boolean

    fun isValidName(name: String?) : Boolean

    fun loadHiddenIconsFromSettings()

    fun loadClonedHiddenIconsFromSettings()
}
