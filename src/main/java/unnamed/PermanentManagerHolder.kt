package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds the permanent card manager and the event managers that register with it on their first
 * use (cold start, slide in, app update, switch change, animation, card operations).
 */
object PermanentManagerHolder {

    private val eventManagers = CopyOnWriteArraySet<Any>()

    @get:JvmName("managerHolder")
    val manager: PermanentManagerHolder
        get() = this

    @get:JvmName("instanceHolder")
    val instance: PermanentManagerHolder
        get() = this

    fun getManager(): PermanentManagerHolder = this

    fun getInstance(): PermanentManagerHolder = this

    fun get(): PermanentManagerHolder = this

    fun getPermanentManager(): IPermanentManager = MainDiModule.permanentManager

    fun register(eventManager: Any) {
        eventManagers.add(eventManager)
    }

    fun registerConsumer(eventManager: Any) = register(eventManager)

    fun registerObserver(eventManager: Any) = register(eventManager)

    fun inject(eventManager: Any) = register(eventManager)

    fun injectColdStartEventManager(eventManager: Any) = register(eventManager)

    fun injectSwitchChangeEventManager(eventManager: Any) = register(eventManager)
}
