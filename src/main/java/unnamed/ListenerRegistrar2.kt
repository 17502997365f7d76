/*
 * Creates a DownloadAppDelegate, injects it through the resource component, and returns it.
 */
package unnamed

class ListenerRegistrar2 {
    fun createAndRegisterListener(): DownloadAppDelegate {
        val downLoadAppListener = DownloadAppDelegate()
        AppResourceComponentHolder.getResourceComponent().inject(downLoadAppListener)
        return downLoadAppListener
    }
}
