package unnamed

/** The result of a popup or an asynchronous action: what it was about, and its outcome. */
interface PopCallback<A, B> {
    fun onCallbackResult(any: A, result: B)
}
