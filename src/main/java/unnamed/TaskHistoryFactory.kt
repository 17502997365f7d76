/*
 * Each invocation of this lambda creates a new SuggestTaskLifecycle.
 */
package unnamed

internal val TaskHistoryFactory = { SuggestTaskLifecycle() }
