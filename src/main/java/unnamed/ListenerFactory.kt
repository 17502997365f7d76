package unnamed

/**
 * Smart space permanent repository factory.
 */
internal class ListenerFactory {
    /**
     * Each call builds a new repository and injects its dependencies before returning it.
     */
    fun create(): PermanentRepository = SmartSpacePermanentRepositoryImpl().apply {
        PermanentManagerHolder.register(this)
    }
}
