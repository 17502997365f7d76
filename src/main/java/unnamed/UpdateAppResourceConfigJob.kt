/*
 * Saves the configuration's language, then replaces the stored local app rows with the given list.
 * The old rows are deleted before the new ones are inserted.
 */
package unnamed

import android.content.res.Configuration

import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil

class UpdateAppResourceConfigJob(
    private val configuration: Configuration,
    private val repository: InstallAppResourceRepositoryImpl,
    private val list: List<AppResource2>
) {
    suspend fun run() {
        ConfigurationChangedUtil.saveLanguage(
            "MagicLibrary",
            configuration
        )
        val appDao = repository.getAppDaoAccess()
        // Clearing first means the insert below leaves only rows from this list, with none of the
        // old ones left behind.
        appDao.deleteLocalInstallApps()
        repository.getAppDaoAccess().insertLocalApps(list)
    }
}
