/*
 * Declares a PooledItem subclass fixed to the code 1004.
 */
package unnamed

class Code1004Error : PooledItem(1004) {
}
