package unnamed

/**
 * Told when an app is installed, uninstalled or updated, by package name.
 */
interface AppUpdateListener {
    fun onAppInstall(packageName: String)

    fun onAppUninstall(packageName: String)

    fun onAppUpdate(packageName: String)

    /** An app whose push notice the card showed was uninstalled (AppUpdateManager.uninstallAppForPush). */
    fun onAppUninstallForPush(packageName: String)
}
