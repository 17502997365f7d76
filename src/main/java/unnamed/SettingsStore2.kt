package unnamed

import android.content.ContentResolver

interface SettingsStore2 {
    fun buildGroups(accounts: List<Pair2<String, Boolean>>, dragCard: CardShelfState?, shortcutApps: List<CardShelfState>, installedRepo: LocalAppResourceRepository): Map<String, List<AppResource2>>
    fun setEnabled(enabled: Boolean)
    val names: List<String>
    /**
     * Takes a ContentResolver and returns pairs shaped like buildGroups' accounts input.
     */
    fun queryAccounts(uri: ContentResolver, enabled: Boolean): List<Pair2<String, Boolean>>
    fun addListener(appInfo2: AppResource2)
}
