/*
 * Accepts an optional ItemData configuration block and receives app lifecycle events with an
 * integer state.
 */
package unnamed

interface SceneListener {

    fun configure(init: (ItemData.() -> Unit)?)

    fun onEvent(appResourceHost: AppResourceHost, appInfo: AppResource2?, appLifecycle: Int)

}
