/*
 * Adds or updates one app's record through the repository, then logs its package name and creation
 * time.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class InstallResourceDownloadJob(
    private val app: AppInfo,
    private val repository: InstallAppResourceRepositoryImpl
) {
    suspend fun run() {
        repository.addAndUpdateDbAccess(app)
        Logger.i(
            "InstallAppResourceRepositoryImpl",
            "createAppResourceByPackage download->${app.packageName()} installTime=${app.createTime()}"
        )
    }
}
