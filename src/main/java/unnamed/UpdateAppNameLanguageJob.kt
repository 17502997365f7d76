/*
 * Saves the new configuration's language under MagicLibrary, then writes each listed resource's
 * appName to the stored rows that match its component name.
 */
package unnamed

import android.content.res.Configuration

import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil

class UpdateAppNameLanguageJob(
    private val configuration: Configuration,
    private val list: List<AppResource2>,
    private val repository: InstallAppResourceRepositoryImpl
) {
    suspend fun run() {
        ConfigurationChangedUtil.saveLanguage(
            "MagicLibrary",
            configuration
        )
        list.forEach {
            repository.getAppDaoAccess().updateAppNameByComponentName(it.componentName(),it.appName())
        }
    }
}
