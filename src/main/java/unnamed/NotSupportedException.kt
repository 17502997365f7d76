/*
 * PooledItem subclass that passes the fixed constant 1014 to its base constructor.
 */
package unnamed

class NotSupportedException : PooledItem(1014)
