/*
 * Loads the stored commercial cards from the recommend repository into a new mutable list for the
 * caller.
 */
package unnamed

internal suspend fun CommercialDeferred(localUsecase: OperationListManager): MutableList<ServiceCard> {
    return localUsecase.recommendRepository.getAllCommercialData().toMutableList()
}
