/*
 * Loads the stored DIY cards from the recommend repository into a new mutable list for the caller.
 */
package unnamed

internal suspend fun DiyDeferred(localUsecase: OperationListManager): MutableList<ServiceCard> {
    return localUsecase.recommendRepository.getAllDiyData().toMutableList()
}
