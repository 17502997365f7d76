/*
 * Lambda-compatible callback that receives a single non-null string result.
 */
package unnamed

fun interface StringCallback3 {
    fun onResult(result: String)
}
