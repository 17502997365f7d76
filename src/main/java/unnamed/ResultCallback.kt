package unnamed

/**
 * The answer of the card shelf's request for more services (CardShelfManager.requestMoreServices):
 * the services, or the error's message.
 */
interface ResultCallback {
    fun onSuccess(list: List<Service>)

    fun onError(error: String?)
}
