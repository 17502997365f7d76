/*
 * Hands restricted-app queries and grouping to SettingsStore2. Both lateinit providers must be
 * assigned before either method runs, or reading them throws UninitializedPropertyAccessException.
 */
package unnamed

import android.content.ContentResolver

class RestrictedAppProvider {
    lateinit var installedAppResourceRepository: Provider5<LocalAppResourceRepository>

    lateinit var restrictedAppRepository: Provider5<SettingsStore2>

    fun buildRestrictedAppMap(
        restrictedAppList: List<Pair2<String, Boolean>>,
        dragCard: CardShelfState?,
        localFolderAppResource: List<CardShelfState>
    ): Map<String, List<AppResource2>> {
        // Each call reads the repositories through get() rather than caching them.
        return restrictedAppRepository.get().buildGroups(
            accounts = restrictedAppList,
            dragCard = dragCard,
            shortcutApps = localFolderAppResource,
            installedRepo = installedAppResourceRepository.get()
        )
    }

    fun queryRestrictedApps(resolver: ContentResolver, isWorkUser: Boolean): List<Pair2<String, Boolean>> =
        restrictedAppRepository.get().queryAccounts(resolver, isWorkUser)

    companion object
}
