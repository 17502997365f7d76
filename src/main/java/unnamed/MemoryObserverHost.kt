/*
 * Process-wide singleton that adds one TrimMemoryListener to the shared settings and removes it
 * again. release asks the install-apps use case to delete the local install apps.
 */
package unnamed

class MemoryObserverHost private constructor() : BaseComponent() {
    companion object {
        /**
         * The instance is created when SingletonHolder is first accessed.
         */
        fun getInstance(): MemoryObserverHost = SingletonHolder.getInstance()
    }

    /**
     * A single lazy instance means unregister removes the same listener that register added.
     */
    private val memoryObserver by lazy {
        TrimMemoryListener(this)
    }

    fun registerMemoryObserver() {
        SharedSettingsHolder.getInstance().settings.addTrimMemoryListener(memoryObserver)
    }

    fun unregisterMemoryObserver() {
        SharedSettingsHolder.getInstance().settings.removeTrimMemoryListener(memoryObserver)
    }

    fun release() {
        initializeAppResourceUseCase.get().deleteLocalInstallApps()
    }

    private object SingletonHolder {
        private val INSTANCE = MemoryObserverHost()
        fun getInstance(): MemoryObserverHost = INSTANCE
    }
}
