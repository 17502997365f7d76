/*
 * Supplies a new ExternalDataDispatcher as the ExternalDataHandler on each create call.
 */
package unnamed

class ProviderFactory2 {
    fun create(): ExternalDataHandler {
        return ExternalDataDispatcher()
    }
}
