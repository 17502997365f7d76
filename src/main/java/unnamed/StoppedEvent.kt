/*
 * Defines an event type that passes the code 1005 to PooledItem.
 */
package unnamed

class StoppedEvent : PooledItem(1005)
