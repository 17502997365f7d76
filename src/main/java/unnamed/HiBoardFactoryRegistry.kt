/*
 * Process-wide registry that maps card type strings to PermanentCard classes, with a fixed list of
 * five default factory classes kept beside it.
 */
package unnamed

object HiBoardFactoryRegistry {
    private val factoryMap: MutableMap<String, Class<out PermanentCard>> = mutableMapOf()
    val defaultFactories = listOf<Class<out PermanentCard>>(
        DynamicViewFactory::class.java,
        JsViewFactory::class.java,
        CardDelegate::class.java,
        BoardCardFactory::class.java,
        WidgetViewFactory::class.java
    )
    /** The factory class registered for each card type. */
    fun getFactoryMap(): Map<String, Class<out PermanentCard>> = factoryMap

    /**
     * A later call with the same type overwrites the earlier class.
     */
    fun registerFactory(type: String, factory: Class<out PermanentCard>) {
        factoryMap[type] = factory
    }
}
