/*
 * Shared constant lambdas; only consumeThree and getAlwaysTrue are visible outside.
 */
package unnamed

private val identity: (Any?) -> Any? = { it }

private val alwaysTrue: (Any?) -> Boolean = { true }

private val returnNull: (Any?) -> Any? = { null }

private val consumeOne: (Any?) -> Unit = { }

private val consumeTwo: (Any?, Any?) -> Unit = { _, _ -> }

val consumeThree: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }

/**
 * Unchecked cast; the lambda never reads its argument, so one instance serves every T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getAlwaysTrue(): (T) -> Boolean = alwaysTrue as (T) -> Boolean
