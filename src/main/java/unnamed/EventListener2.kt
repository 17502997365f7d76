/*
 * Callback that receives popup dialog state through onEvent.
 */
package unnamed

interface EventListener2 {
    fun onEvent(state: PopupDialogState)
}
