/*
 * Reads the stored distributed-operation data as one string from the recommend repository.
 */
package unnamed

/**
 * 从本地存储数据库中获取相关数据
 */
internal suspend fun OpDistributionDeferred(localUsecase: OperationListManager): String {
    return localUsecase.recommendRepository.getAllOpDistributedData()
}
