/*
 * Callback for typed events and URL jumps that also exposes a column width.
 */
package unnamed

interface WebCallback {

    val webColumnWidth: Int

    fun onEvent(type: Int, data: String)

    fun onClickJump(url: String)
}
