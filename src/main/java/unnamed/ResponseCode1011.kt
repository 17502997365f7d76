/*
 * Declares a PooledItem subclass built with the code 1011.
 */
package unnamed

class ResponseCode1011:
    PooledItem(1011)
