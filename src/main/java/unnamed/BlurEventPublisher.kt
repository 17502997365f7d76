/*
 * Creates a ProxyPinHandler, registers it with the EventHub instance, and returns it.
 */
package unnamed

class BlurEventPublisher {
  fun createAndRegisterBlurEvent(): ProxyPinHandler {
    return ProxyPinHandler().also { EventHub.getInstance().register(it) }
  }
}
