/*
 * Keeps one process-wide AppManagers holding providers for app components plus a mode flag. Each
 * provider field is lateinit, so it must be assigned before its first read, or the read throws.
 */
package unnamed

class AppManagers {
    lateinit var appDataManager: Provider5<HomeCardSource>
    lateinit var hotFolderManager: Provider5<PageActionListener>
    lateinit var uiEventManager: Provider5<UiEventManager>
    lateinit var menuManager: Provider5<Hideable>
    lateinit var appAnimateManager: Provider5<DragListener>
    lateinit var appDataOperations: Provider5<AppDataOperations>
    lateinit var appIconManager: Provider5<ImageLoader>
    lateinit var hiddenAppManager: Provider5<TextMatcher>


    /**
     * The JVM builds this instance once, when the holder is first used, so nothing is created
     * until instance is read.
     */
    private object SingletonHolder {
        val instance = AppManagers()
    }
    /**
     * 模式，1 表示单任务模式
     */
    var mode = 0

    val isSingleMode: Boolean
        get() = mode == 1

    companion object {
        val instance: AppManagers
        @JvmName("getInstance")
        get() = SingletonHolder.instance

        @JvmName("instanceOf")
        fun getInstance(): AppManagers = instance
    }

}
