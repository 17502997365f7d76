/*
 * A PooledItem subclass fixed to code 1003.
 */
package unnamed

class Error1003 : PooledItem(1003)
