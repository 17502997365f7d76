/*
 * Delegates scene-card data calls to a wrapped SuspendDataSource, logging the exposure time before
 * each fetch and passing availability checks through unchanged.
 */
package unnamed

// SGRepositoryWrapper 实现
class SgRepositoryWrapper(
    private val sgServiceSDK: SuspendDataSource
) : SuspendDataSource {

    override suspend fun fetchData(key: String, exposeTime: Long?, info: SceneCardInfo2) {
        HiBoardSceneLogger.debugData("SGRepositoryWrapper exposeTime:${exposeTime}")
        sgServiceSDK.fetchData(key, exposeTime, info)
    }

    override suspend fun isAvailable(info: SceneCardInfo2): Boolean {
        return sgServiceSDK.isAvailable(info)
    }

}
