/*
 * Declares a PooledItem subtype with no fields of its own that passes the fixed code 1013 to its
 * parent.
 */
package unnamed

class Error1013(
) : PooledItem(1013)
