package unnamed

/**
 * App common locator.
 */
class ServiceLocator4 {
    companion object {
        @get:JvmName("instanceValue")
        val instance: ServiceLocator4
            get() = getInstance()


        fun getInstance(): ServiceLocator4 {
            return SingletonHolder.instance
        }
    }

    /**
     * Singleton holder.
     */
    private object SingletonHolder {

        /**
         * Created on first access to the holder object, once per class load.
         */
        val instance = ServiceLocator4()
    }

    /**
     * Store held by this instance.
     */
    val store = ConfigurationDispatcher2()
}
