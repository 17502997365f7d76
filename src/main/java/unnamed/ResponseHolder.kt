package unnamed

/**
 * define class interface to hold response body
 */
interface ResponseHolder<T> {
    /**
     * Nullable, so callers must handle a holder with no response.
     */
    val response: T?
}
