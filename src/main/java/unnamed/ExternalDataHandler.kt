package unnamed

/**
 * What the magic library's subscribe service hands outside data to (SubscribeServiceHolder's
 * provider; ExternalDataDispatcher): the method key names the executor, the params are its JSON.
 */
interface ExternalDataHandler {
    fun dispatch(methodKey: String, params: String)
}
