package unnamed

/**
 * Each ConfigApi call is forwarded unchanged to the OperateManager singleton, whose method names
 * differ from these.
 */
class ConfigDelegate : ConfigApi{
    override suspend fun checkValue(header: String, key: String): Boolean? {
        return OperateManager.getInstance()
            .updateRecentData(header, key)
    }

    override fun setAccount(arg: String) {
        OperateManager.getInstance().updateDiyList(arg)
    }

    override suspend fun containsKey(key: String): Boolean? {
        return OperateManager.getInstance().deleteRecentData(key)
    }

    override suspend fun getStoredString(): String? {
        return OperateManager.getInstance().getRecentList()
    }

}
