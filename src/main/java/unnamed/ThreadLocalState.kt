/*
 * Pairs this ThreadLocal with a value in a continuation restorer.
 */
package unnamed

internal fun <T> ThreadLocal<T>.createThreadLocalState(value: T): ContinuationRestorer<T> {
  return ThreadLocalContinuationRestorer(value, this)
}
