package unnamed

import android.content.ContentResolver

interface SettingsStore2 {
    fun buildGroups(allIds: List<Pair2<String, Boolean>>, currentState: CardShelfState?, states: List<CardShelfState>, options: GroupingOptions): Map<String, MutableList<AppInfo2>>
    fun setEnabled(enabled: Boolean)
    fun getNames(): List<String>
    /**
     * Takes a ContentResolver and returns pairs shaped like buildGroups' allIds input.
     */
    fun queryAccounts(uri: ContentResolver, enabled: Boolean): List<Pair2<String, Boolean>>
    fun addListener(appInfo2: AppInfo2)
}
