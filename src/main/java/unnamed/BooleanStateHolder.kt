/*
 * Fixes LockFreeQueue to AbstractTask elements and passes false to its constructor.
 */
package unnamed

class BooleanStateHolder : LockFreeQueue<AbstractTask>(false)
