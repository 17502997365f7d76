package unnamed

/**
 * Interface for running a suspending block under an enabled flag and managing ServiceCard
 * observers.
 */
interface CardEventListener2 {
    suspend fun execute(enabled: Boolean, block: suspend () -> Any?)
    fun addObserver(observer: ServiceCard)
    fun removeObserver(observer: ServiceCard)
}
