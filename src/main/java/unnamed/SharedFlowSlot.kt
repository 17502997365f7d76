/*
 * Keeps one collector slot of a shared flow in a single atomic state. The state is null while free
 * and noneSymbol while taken and idle. It is pendingSymbol when a wake came before any wait, or
 * else the suspended collector's continuation. canHandle claims a free slot, awaitSignal suspends,
 * wakeWaiter resumes the collector or records a pending wake, and takeSignal consumes that mark.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class SharedFlowSlot : FlowHandler<SharedFlowImpl<*>>() {
   @Volatile
   private var _state: Any? = null

   override fun canHandle(flow: SharedFlowImpl<*>): Boolean {
      if (this._state != null) {
         return false
      } else {
         this._state = FlowUtils.noneSymbol
         return true
      }
   }

   override fun createActions(flow: SharedFlowImpl<*>): Array<Continuation<Unit>> {
      this._state = null
      return ContinuationArrays.EMPTY_CONTINUATIONS
   }

   /**
    * The swap from noneSymbol to the continuation fails when a wake is already pending, so the
    * collector resumes at once instead of sleeping.
    */
   suspend fun awaitSignal() {
      return suspendCancellableCoroutine { cont ->
         if (!STATE_UPDATER.compareAndSet(this, FlowUtils.noneSymbol, cont)) {
            cont.resume(Unit)
         }
      }
   }

   fun wakeWaiter() {
      while (true) {
         val cur = this._state ?: return
         if (cur === FlowUtils.pendingSymbol) {
            return
         }

         if (cur === FlowUtils.noneSymbol) {
            if (STATE_UPDATER.compareAndSet(this, cur, FlowUtils.pendingSymbol)) {
               return
            }
         } else if (STATE_UPDATER.compareAndSet(this, cur, FlowUtils.noneSymbol)) {


            // The state was reset to noneSymbol before this resume, so only one waker can resume a
            // given continuation.
            val cont = cur as Continuation<Unit>

            cont.resume(Unit)
            return



         }
      }
   }

   fun takeSignal(): Boolean {
      // The !! requires a claimed slot; on a free slot, whose state is null, it throws.
      val signalled = STATE_UPDATER.getAndSet(this, FlowUtils.noneSymbol)!!
      return signalled === FlowUtils.pendingSymbol
   }

   companion object {
      private val STATE_UPDATER: AtomicReferenceFieldUpdater<SharedFlowSlot, Any> = AtomicReferenceFieldUpdater.newUpdater(
         SharedFlowSlot::class.java, Any::class.java, "_state"
      )
   }
}
