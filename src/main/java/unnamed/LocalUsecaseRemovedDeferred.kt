/*
 * Returns the removed-card data read from the manager's recommend repository.
 */
package unnamed

class LocalUsecaseRemovedDeferred(private val manager: OperationListManager) {
     suspend operator fun invoke(): List<ServiceCard> {
        return manager.recommendRepository.getAllRemovedData()
     }

}
