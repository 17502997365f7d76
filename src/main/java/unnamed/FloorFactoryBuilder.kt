package unnamed

import com.hihonor.intelligent.contract.card.factory.IPermanentFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The card factories of the floors by card type: each feature's initializer registers its
 * [IPermanentFactory] class, and the permanent factory creates one on the first card of the type.
 */
object FloorFactoryBuilder {
    val tabCardFactoryMap: MutableMap<String, Class<*>> = ConcurrentHashMap()

    /** Registering a card type again replaces its factory class. */
    fun registerFactory(cardType: String, factory: Class<out IPermanentFactory>) {
        tabCardFactoryMap[cardType] = factory
    }
}
