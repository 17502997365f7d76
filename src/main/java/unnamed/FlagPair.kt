/*
 * Immutable holder for two Boolean flags, read as first and second.
 */
package unnamed

class FlagPair(val first: Boolean, val second: Boolean)
