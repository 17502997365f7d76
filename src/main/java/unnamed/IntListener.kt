/*
 * Single-method callback that receives one Int, usable as a lambda.
 */
package unnamed

fun interface IntListener {
    fun onValue(value: Int)
}
