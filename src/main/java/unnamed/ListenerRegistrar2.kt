package unnamed

class ListenerRegistrar2 {
    fun createAndRegisterListener(): DownloadAppDelegate {
        // Dependencies are injected before the delegate reaches the caller.
        val downLoadAppListener = DownloadAppDelegate()
        AppResourceComponentHolder.resourceComponent.inject(downLoadAppListener)
        return downLoadAppListener
    }
}
