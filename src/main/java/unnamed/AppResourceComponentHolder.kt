package unnamed

/**
 * Each component is built by its factory on first request and reused afterwards. Nothing here
 * resets either cache.
 */
object AppResourceComponentHolder {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AppResourceComponentHolder
        get() = this

    private var cachedResourceComponent: AppResourceAndUnReaderAndRedDotUseCaseComponent? = null
    private var cachedDatabaseComponent: AppResourceDatabaseComponent? = null

    fun getResourceComponent(): AppResourceAndUnReaderAndRedDotUseCaseComponent {
        return cachedResourceComponent ?: AppResourceComponentFactory.create().also {
            cachedResourceComponent = it
        }
    }

    fun getDatabaseComponent(): AppResourceDatabaseComponent {
        return cachedDatabaseComponent ?: DatabaseComponentFactory.create().also {
            cachedDatabaseComponent = it
        }
    }

    /** SceneManagerRegistrar registers its use case through the holder itself. */
    fun register(useCase: SuggestHosAdUseCase) = getResourceComponent().register(useCase)
}
