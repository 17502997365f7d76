/*
 * For each listed resource, asks the app DAO to delete rows sharing its component name, except the
 * first, with appType passed as userId.
 */
package unnamed

class LoadLocalResourceJob(
    private val list: List<AppResource2>,
    private val repository: InstallAppResourceRepositoryImpl
) {
    suspend fun run() {
        list.forEach { appInfo ->
            repository.getAppDaoAccess().deleteAppsByComponentNameExceptFirst(
                componentName = appInfo.componentName(),
                userId = appInfo.appType()
            )
        }
    }
}
