package unnamed

/**
 * The push step of the icon service card's assembly: adds the push use case's current cards
 * (the pushed services, newest first) to the chain's pool unless filtered or already there; once
 * the pool is full the chain is marked done. [serviceType] is the request that runs the assembly.
 */
class PushAssembler(
    private val services: List<ServiceCard>,
    private val serviceType: ServiceType?
) : StatusCardView {

    override fun setCallback(callback: StatusCardView.StatusCardCallback) {
        if (!callback.isEnabled) {
            val scope = callback.scope
            for (service in services) {
                if (service.isFilterData() || scope.findService(service) != null) {
                    continue
                }
                if (!scope.addService(service)) {
                    callback.isEnabled = true
                    break
                }
            }
        }
        callback.onClick()
    }
}
