/*
 * Tab callback extending WebCallback. Implementers must supply getTabCount, setTabName, setIcon
 * and isVisible, while the other methods default to no-ops and isSupported defaults to false.
 */
package unnamed

interface TabCallback : WebCallback {

    fun addTab(tabName: String, tabUrl: String) {
    }

    fun getTabCount(): Int

    fun onCreate2() {
    }

    fun onDestroy2() {
    }

    fun setTabName(arg: String)

    fun setIcon(arg: String?)

    fun setTitle(arg: String?) {
    }

    fun setUrl(arg: String?) {
    }

    fun isSupported(): Boolean = false

    fun isVisible(): Boolean

    fun onResult(result: String) {
    }
}
