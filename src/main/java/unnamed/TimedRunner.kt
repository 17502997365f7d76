/*
 * Takes suspend blocks to run against a millisecond limit or a select clause.
 */
package unnamed

interface TimedRunner<R> {
    fun runWithTimeout(timeMillis: Long, block: suspend () -> R)

    fun <Q> forEachValue(selectClause: SelectClause<Q>, block: suspend (Q) -> R)
}
