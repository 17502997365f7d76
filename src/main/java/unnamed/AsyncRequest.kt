package unnamed

/**
 * A request for the scene's card data; its type tells the handler what it asks for (1: the
 * cards of a screen mode, Settings2).
 */
interface AsyncRequest {
    fun getType(): Int
}
