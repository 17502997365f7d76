/*
 * Refills a caller-owned card list with the stored cards of one recommendation source.
 */
package unnamed

/**
 * 获取非时间敏感的信息流
 */
internal suspend fun LocalUsecaseGetListNotTimeSensitive(type: RecommendSource?, localUsecase: OperationListManager, mutableList: MutableList<ServiceCard>) {
    // Only operation-recommend, cold, recent and push read the repository; a null type or any
    // other source such as DIY yields an empty list, so the target ends up cleared.
    val cards: List<ServiceCard> = when (type) {
        RecommendSource.OPERATION_RECOMMEND -> {
            localUsecase.recommendRepository.getAllOpRecommendData()
        }
        RecommendSource.COLD -> {
            localUsecase.recommendRepository.getAllColdData()
        }
        RecommendSource.RECENTLY -> {
            localUsecase.recommendRepository.getAllRecentData()
        }
        RecommendSource.PUSH -> {
            localUsecase.recommendRepository.getAllPushData()
        }
        else -> {
            emptyList()
        }
    }
    // The repository read finishes before locking, so the lock covers only the clear-and-add swap
    // and readers that take CardListLock see the old or new contents, not a partial list.
    synchronized(localUsecase.CardListLock) {
        mutableList.clear()
        mutableList.addAll(cards)
    }
}
