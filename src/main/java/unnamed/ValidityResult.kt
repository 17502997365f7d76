package unnamed

/**
 * The server's answer on the recent services' validity (RemoteRepository.queryRecentServices):
 * whether it succeeded, its message, and the recent services it still knows, which
 * LocalUsecaseQueryValidityOfRecentData stores in place of the local ones.
 */
class ValidityResult {
    var success: Boolean = false
    var message: String? = null
    val services: MutableList<ServiceCard> = mutableListOf()

    /** The same services, as the recent-data update reads them. */
    val cards: List<ServiceCard>
        get() = services

    /** Checks the services' resources (click actions, names, icons), marking those that fail. */
    fun checkValid() {
        ClickResourceValidator.validateResources(services)
    }
}
