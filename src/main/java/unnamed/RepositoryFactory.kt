/*
 * Supplies the outline repository lazily by returning the service card host's eventBus.
 */
package unnamed

object RepositoryFactory : () -> ViewOutlineCallback {
    override fun invoke(): ViewOutlineCallback = ServiceCardHost.getInstance().eventBus
}
