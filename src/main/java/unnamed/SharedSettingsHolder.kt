package unnamed

class SharedSettingsHolder {

    /** The library's trim-memory dispatcher (MemoryObserverHost registers with it). */
    val settings: TrimMemoryRepository.Dispatcher = TrimMemoryRepository.getInstance().getDispatcher()

    companion object {
        fun getInstance() = SingletonHolder.getInstance()
    }

    /**
     * static singleton class
     *
     */
    private object SingletonHolder {
        /**
         * The JVM initializes this holder once, on the first getInstance call, so every caller
         * shares one settings store.
         */
        private val INSTANCE = SharedSettingsHolder()

        fun getInstance(): SharedSettingsHolder {
            return INSTANCE
        }
    }

}
