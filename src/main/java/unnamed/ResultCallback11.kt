/*
 * Single-method callback delivering a ShelfStats result, usable as a lambda.
 */
package unnamed

fun interface ResultCallback {
    fun onResult(result: ShelfStats)
}
