/*
 * Callback contract with one hook that takes a MainPageHolder event and one that takes a
 * MainInterfaceHolder state change.
 */
package unnamed

interface EventListener3 {

    fun onEvent(event: MainPageHolder)


    fun onStateChange(manState:MainInterfaceHolder)
}
