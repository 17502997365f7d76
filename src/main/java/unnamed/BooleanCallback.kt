/*
 * Callback interface delivering a single boolean result through onResult.
 */
package unnamed

interface BooleanCallback {
    fun onResult(result: Boolean)
}
