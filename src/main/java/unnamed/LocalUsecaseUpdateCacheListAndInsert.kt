/*
 * Writes the in-memory copy of one source's card list to the database, replacing that source's
 * stored rows.
 */
package unnamed

// 本地数据更新并且将其缓存到本地数据库：
@Suppress("UNCHECKED_CAST")
internal suspend fun LocalUsecaseUpdateCacheListAndInsert(type: RecommendSource, localUsecase: OperationListManager) {
    // Each handled branch deletes the source's rows before inserting its copy, so stale cards are
    // removed first; recent, push and any other source fall into the empty branch and change
    // nothing.
    when (type) {
        RecommendSource.COLD -> {
            localUsecase.recommendRepository.deleteAllColdData()
            localUsecase.recommendRepository.insertColdList(localUsecase.coldListCopy)
        }

        RecommendSource.OPERATION_RECOMMEND -> {
            localUsecase.recommendRepository.deleteAllOpRecommendData()
            localUsecase.recommendRepository.insertOpRecommendList(localUsecase.operationRecommendCopy)
        }

        RecommendSource.DIY -> {
            localUsecase.recommendRepository.deleteAllDiyData()
            localUsecase.recommendRepository.insertDiyList(localUsecase.diyListCopy)
        }

        else -> {}
    }
}
