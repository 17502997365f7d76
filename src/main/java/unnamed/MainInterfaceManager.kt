package unnamed

import dagger.Lazy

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
     * assigned. SetterMembersInjector (Java) writes the field, which internal keeps public.
     */
    internal lateinit var mainInterface: Lazy<MainInterface>

    fun getMainInterface(): Lazy<MainInterface> {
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
