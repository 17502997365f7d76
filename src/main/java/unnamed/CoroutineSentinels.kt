/*
 * Three named marker tokens that stand for the null, unset and finished states.
 */
package unnamed

@JvmField
internal val NULL = Token("NULL")
@JvmField
internal val UNINITIALIZED = Token("UNINITIALIZED")
@JvmField
internal val DONE = Token("DONE")
