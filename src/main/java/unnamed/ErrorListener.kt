package unnamed

/**
 * A fun interface, so callers can pass a lambda.
 */
fun interface ErrorListener {
    fun onError(throwable: Throwable, level: CrashLevel)
}
