package unnamed

import android.content.ContentResolver

/**
 * The app library's restricted-app repository (the apps that the parent control restricts), the
 * SettingsStore2 that CardCacheFactory makes, written from its callers RestrictedAppProvider,
 * RestrictedAppModule and RestrictedAppManager over RestrictedAppManager2's queries: setEnabled
 * marks the restricted list as changed (a content observer fired), so the next queryAccounts asks
 * the parent control again instead of the kept list; the changes (package, restricted) are applied
 * to the installed apps and to the folders' apps, grouped by where they show.
 */
class CardCacheImpl : SettingsStore2 {

    @Volatile
    private var isDataChange = false

    override val names: List<String>
        get() = RestrictedAppManager2.getCurrentRestrictedAppList().toList()

    override fun setEnabled(enabled: Boolean) {
        isDataChange = enabled
    }

    override fun queryAccounts(uri: ContentResolver, enabled: Boolean): List<Pair2<String, Boolean>> =
        RestrictedAppManager2.getChangeAppListForChildMode(uri, enabled, isDataChange) { isDataChange = false }

    override fun addListener(appInfo2: AppResource2) {
        appInfo2.setVisible(names.contains(appInfo2.packageName()))
    }

    override fun buildGroups(
        accounts: List<Pair2<String, Boolean>>,
        dragCard: CardShelfState?,
        shortcutApps: List<CardShelfState>,
        installedRepo: LocalAppResourceRepository
    ): Map<String, List<AppResource2>> {
        installedRepo.updateRestrictAppInfo(accounts)
        return mapOf(
            CHANGE_LOCAL to applyChanges(accounts, shortcutApps.flatMap { it.cards }),
            CHANGE_SUGGEST to applyChanges(accounts, dragCard?.cards.orEmpty())
        )
    }

    /** Sets the restriction of each app of [apps] that [changes] names; returns those apps. */
    private fun applyChanges(changes: List<Pair2<String, Boolean>>, apps: List<AppResource2>): List<AppResource2> =
        apps.filter { app ->
            val change = changes.firstOrNull { it.first == app.packageName() } ?: return@filter false
            app.setVisible(change.second)
            true
        }

    companion object {
        private const val CHANGE_LOCAL = "un_read_num_change_local"
        private const val CHANGE_SUGGEST = "un_read_num_change_suggest"
    }
}
