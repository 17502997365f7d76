/*
 * Declares a suspending lookup from package names to app icon URLs, whose result may be null.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.model.AppIconUrl

interface AppIconProvider {
    suspend fun fetchAppIcons(packageNames: List<String>): List<AppIconUrl>?
}
