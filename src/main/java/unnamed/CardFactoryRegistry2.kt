/*
 * Maps card types to FloorViewDelegate classes; re-registering a type replaces its class.
 */
package unnamed

object CardFactoryRegistry2 {

    val factories = mutableMapOf<String, Class<out FloorViewDelegate>>()

    fun registerFactory(cardType: String, factory: Class<out FloorViewDelegate>) {
        factories[cardType] = factory
    }
}
