package unnamed

/**
 * The answer of the assistant's express provider to the track-authorisation query: its state, or
 * the error that the query ran into.
 */
interface AuthorizeCallback {
    fun onSuccess(state: Int)

    fun onError(error: Exception)
}
