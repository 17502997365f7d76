/*
 * No-op coroutine debug hooks: toFrame returns its argument unchanged, and both probes do nothing.
 */
package unnamed

import kotlin.coroutines.Continuation

fun <T> toFrame(completion: Continuation<T>): Continuation<T> = completion

fun probeCoroutineSuspended(frame: Continuation<*>) {}

fun probeCoroutineResumed(frame: Continuation<*>) {}
