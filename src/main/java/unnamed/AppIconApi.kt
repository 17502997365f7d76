/*
 * Declares a suspending lookup from package names to icon URLs, possibly null.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.model.AppIconUrl

interface AppIconApi {
    suspend fun fetchAppIconUrls(packageNames: List<String>): List<AppIconUrl>?
}
