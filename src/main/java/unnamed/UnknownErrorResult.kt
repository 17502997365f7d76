/*
 * A PooledItem subclass that only passes the fixed code 1002 to its parent constructor.
 */
package unnamed

class UnknownErrorResult : PooledItem(
    1002
)
