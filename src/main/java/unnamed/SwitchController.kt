/*
 * Registers Boolean callbacks for open, close, show, hide, load and per-strategy switch events,
 * and sets a value under a strategy name.
 */
package unnamed

interface SwitchController {
    fun setOnOpenListener(openCallback: (Boolean) -> Unit)

    fun setOnCloseListener(closeCallback: (Boolean) -> Unit)

    fun setValue(strategy: String, originMsg: Boolean)

    fun setOnShowListener(onShowCallback: (Boolean) -> Unit)

    fun setOnHideListener(onHideCallback: (Boolean) -> Unit)

    fun setOnSwitchListener(strategy: String, switchCallback: (Boolean) -> Unit)

    fun setOnLoadListener(onLoadCallback: (Boolean) -> Unit)
}
