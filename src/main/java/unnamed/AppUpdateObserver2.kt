/*
 * Relays app package events from AppUpdateListener into ConfigManager2, AppResolveCache and
 * DataManager2. Install, uninstall and push-uninstall work is queued on the data-handle thread,
 * while update runs on whichever thread calls it.
 */
package unnamed

/**
 * 监听App的安装，卸载流程
 */
class AppUpdateObserver2 : AppUpdateListener {
    /**
     * Cached resolve entries for the package are dropped before the data manager hears of the
     * install.
     */
    override fun onAppInstall(packageName: String) {
        ThreadUtil.launchInDataHandleThread {
            ConfigManager2.instance.resetState()
            AppResolveCache.instance.removePackageEntries(packageName)
            DataManager2.getInstance().onAppInstall(packageName)
        }
    }

    /**
     * Unlike install, this leaves the package's AppResolveCache entries in place.
     */
    override fun onAppUninstall(packageName: String) {
        ThreadUtil.launchInDataHandleThread {
            ConfigManager2.instance.resetState()
            DataManager2.getInstance().onAppUninstall(packageName)
        }
    }

    /**
     * Runs synchronously on the caller's thread without resetting config state, then reports the
     * update to DataManager2 as an install.
     */
    override fun onAppUpdate(packageName: String) {
        AppResolveCache.instance.removePackageEntries(packageName)
        DataManager2.getInstance().onAppInstall(packageName)
    }

    override fun onAppUninstallForPush(packageName: String) {
        ThreadUtil.launchInDataHandleThread {
            DataManager2.getInstance().onAppUninstallForPushNotification(packageName)
        }
    }

    companion object
}
