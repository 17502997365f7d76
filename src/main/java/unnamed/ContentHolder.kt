package unnamed

/**
 * The answer of the card shelf's "more" request: a status text ("SUCCESS", "SAME DATA",
 * "SERVER ERROR", "NETWORK DISCONNECT", "SOCKET TIMEOUT") and, on success, the services.
 */
class ContentHolder {
    private var status: String? = null
    private var content: List<Service>? = null

    val text: String? get() = status
    val items: List<Service>? get() = content

    fun setText(text: String) {
        status = text
    }

    fun setContent(text: String, items: List<Service>) {
        status = text
        content = items
    }
}
