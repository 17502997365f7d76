/*
 * Process-wide holder for library configuration repositories, reached through getInstance or
 * instance; the holder object creates the single instance on first access.
 */
package unnamed

class LibraryConfigManager private constructor() {
    private object SingletonHolder {
        val instance = LibraryConfigManager()
    }

    companion object {
        @JvmStatic
        fun getInstance(): LibraryConfigManager = instance

        @get:JvmName("instanceValue")
        val instance: LibraryConfigManager
            get() = SingletonHolder.instance
    }

    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var libraryGeneralConfigRepository: CardStateSource
    lateinit var libraryHosConfigRepository: AdConfigProvider
    lateinit var libraryHosConfigDispatcherRepository: ResultCallback4
    var libraryConfig: SettingsStore? = null
}
