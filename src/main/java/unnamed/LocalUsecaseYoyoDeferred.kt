/*
 * Returns the app icon image cards read from the manager's recommend repository.
 */
package unnamed

class LocalUsecaseYoyoDeferred(private val manager: OperationListManager) {


    suspend operator fun invoke(): List<ServiceCard> {
       return manager.recommendRepository.getAllAppIconImage()
    }

}
