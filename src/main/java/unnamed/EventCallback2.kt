/*
 * Single-method interface that hands a DialogManagerHolder to its implementer.
 */
package unnamed

internal interface EventCallback2 {

    fun onEvent(manager: DialogManagerHolder)
}
