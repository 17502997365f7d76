/*
 * Lifecycle callbacks in which the card bind and unbind hooks default to doing nothing.
 */
package unnamed

interface LifecycleListener {
    fun onResume()

    fun onBindCard(card: LittleVideoData?) {}

    fun onUnbindCard(card: LittleVideoData?) {}

    fun onDestroy()

    fun onPause()
}
