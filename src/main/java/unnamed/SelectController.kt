/*
 * Contract for a select owner: selection and cancellation state, the continuation to resume, and
 * atomic-selection hooks.
 */
package unnamed

import kotlin.coroutines.Continuation

interface SelectController<in R> {
  val isSelected: Boolean

  val isCancelled: Boolean

  val completion: Continuation<R>

  fun disposeOnSelect(handle: ChildHandle)

  fun performAtomicTrySelect(desc: NBSAtomicOperation): Any?

  fun performAtomicSelect(otherOp: FailureOperation?): Any?

  fun completeWithException(exception: Throwable)
}
