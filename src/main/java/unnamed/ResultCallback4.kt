/*
 * Single-method callback whose onResult hands a ConfigListener to the implementer.
 */
package unnamed

interface ResultCallback4 {
    fun onResult(configListener: ConfigListener)
}
