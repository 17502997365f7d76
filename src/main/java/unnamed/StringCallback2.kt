/*
 * A single-method callback that hands back one non-null String result.
 */
package unnamed

interface StringCallback2 {
    fun onCallback(result: String)
}
