/*
 * A process-wide facade over one lazily created PopupPolicy. Requests and releases are logged and
 * run under a single ReentrantLock, so they do not interleave across threads. dismissPopup calls
 * the policy without taking that lock.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Manages the display policies of popup layers.
 */
object PopupManager2 {

    private val policyManagerLazy: Lazy<PopupPolicy> = lazy { PopupPolicy() }
    /**
     * Kotlin's default lazy is synchronized, so the policy and the lock are each built once, on
     * first use.
     */
    private val lockLazy: Lazy<ReentrantLock> = lazy { ReentrantLock() }

    private val policyManager: PopupPolicy by policyManagerLazy
    private val lock: ReentrantLock by lockLazy

    /**
     * releasePolicy.
     *
     * @param popupType type
     */
    fun releasePolicy(popupLocation: Int = 0, popupType: Int) {
        Logger.d("PopupManager->", "releasePolicy, popupLocation = $popupLocation, popupType = $popupType")
        lock.withLock {
            policyManager.releasePolicy(popupLocation, popupType)
        }
    }

    /**
     * requestPolicy.
     *
     * @param dialogPolicyListener listener
     */
    fun requestPolicy(popupLocation: Int, popupType: Int, dialogPolicyListener: PopupListener): Boolean {
        Logger.d("PopupManager->", "requestPolicy, popupLocation = $popupLocation, popupType = $popupType")
        lock.withLock {
            // withLock releases the lock in a finally block, so returning from inside it still
            // unlocks.
            return policyManager.requestPolicy(popupLocation, popupType, dialogPolicyListener)
        }
    }

    fun dismissPopup(popupLocation: Int) {
        policyManager.dismissLocation(popupLocation)
    }
}
