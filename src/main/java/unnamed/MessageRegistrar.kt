package unnamed

/**
 * Creates a RestrictedAppProvider, registers it with the shared resource component, and returns
 * it.
 */
class MessageRegistrar {
    fun createAndRegister() = RestrictedAppProvider().also {
        AppResourceComponentHolder.getResourceComponent().register(it)
    }
}
