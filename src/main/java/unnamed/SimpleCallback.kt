/*
 * A single-method callback with no arguments; being a fun interface, it can be passed as a lambda.
 */
package unnamed

fun interface SimpleCallback {
    fun onComplete()
}
