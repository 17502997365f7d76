/*
 * Replaces the stored distributed-operation data with the given rule string.
 */
package unnamed

internal suspend fun LocalUsecaseUpdateRemoteDataSave(localUsecase: OperationListManager, fastappRule: String? = null) {
    // A null rule returns early, leaving the existing stored data as it was.
    fastappRule ?: return
    localUsecase.recommendRepository.deleteAllOpDistributedData()
    localUsecase.recommendRepository.insertOpDistributedList(fastappRule)
}
