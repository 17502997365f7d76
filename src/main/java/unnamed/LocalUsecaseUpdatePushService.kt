/*
 * Stores one pushed card in the repository's push data.
 */
package unnamed

internal suspend fun LocalUsecaseUpdatePushService(card: ServiceCard, localUsecase: OperationListManager) {
    // 仅读取名称，结果未使用
    card.name()
    localUsecase.recommendRepository.insertPushData(card)
}
