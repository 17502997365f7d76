package unnamed

/** ProviderComponent2's module: the library page's one main interface. */
class MainInterfaceModule {
    fun provideMainInterface(): MainInterface = MainInterfaceImpl()
}
