/*
 * Replaces all cached recent-use cards with the cards carried in a validity result.
 */
package unnamed

// 本地缓存换最近使用数据：
internal suspend fun LocalUsecaseQueryValidityOfRecentData(localUsecase: OperationListManager, data: ValidityResult) {
    val queryValidity = data
    // 清除表中所有数据
    localUsecase.recommendRepository.deleteAllRecentData()
    // The delete runs first, so an empty cards list leaves the recent table empty.
    localUsecase.recommendRepository.insertRecentList(queryValidity.cards)
}
