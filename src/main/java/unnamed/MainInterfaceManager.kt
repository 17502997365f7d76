package unnamed

import javax.inject.Provider

/**
 * MainInterfaceManager：获取主页相关信息
 */
class MainInterfaceManager private constructor() {

    /**
     * The holder defers creation until instance is first read. JVM class initialisation makes that
     * creation happen exactly once.
     */
    private object SingletonHolder {
        val manager = MainInterfaceManager()
    }

    /**
     * getMainInterface throws UninitializedPropertyAccessException if called before this is
     * assigned.
     */
    private lateinit var mainInterface: Provider<MainInterface>

    fun getMainInterface(): Provider<MainInterface> {
        return mainInterface
    }

    companion object {
        @JvmStatic
        fun getInstance(): MainInterfaceManager = instance

        /**
         * 获取单例
         */
        @get:JvmName("instanceValue")
        @JvmStatic
        val instance: MainInterfaceManager
            get() = SingletonHolder.manager
    }
}
