package unnamed

/**
 * 监听App的安装，卸载流程
 */
class AppUpdateObserver2 : AppUpdateListener {
    /**
     * Cached resolve entries for the package are dropped before the refresh manager hears of the
     * install.
     */
    override fun onAppInstall(packageName: String) {
        ThreadUtil.launchInDataHandleThread {
            ConfigManager2.instance.resetState()
            AppResolveCache.instance.removePackageEntries(packageName)
            CardRefreshManager.instance.onAppInstalled(packageName)
        }
    }

    override fun onAppUninstall(packageName: String) {
        ThreadUtil.launchInDataHandleThread {
            ConfigManager2.instance.resetState()
            CardRefreshManager.instance.onAppUninstalled(packageName)
        }
    }

    /**
     * Unlike install and uninstall, this runs on the calling thread.
     */
    override fun onAppUpdate(packageName: String) {
        AppResolveCache.instance.removePackageEntries(packageName)
        CardRefreshManager.instance.onAppUpdated(packageName)
    }

    companion object
}
