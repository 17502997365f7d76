package unnamed

/**
 * Each AnalyticsTracker call is forwarded to the OperateManager singleton, whose method names
 * differ from these.
 */
class ConfigDelegate : AnalyticsTracker {
    override suspend fun saveRecentFastApp(arg: String, clickSource: String): Boolean {
        return OperateManager.getInstance()
            .updateRecentData(arg, clickSource) == true
    }

    override fun saveDiyFastApp(arg: String) {
        OperateManager.getInstance().updateDiyList(arg)
    }

    override suspend fun deleteRecentFastApp(arg: String): Boolean {
        return OperateManager.getInstance().deleteRecentData(arg) == true
    }

    override suspend fun getLocalRecentFastApp(): String? {
        return OperateManager.getInstance().getRecentList()
    }

}
