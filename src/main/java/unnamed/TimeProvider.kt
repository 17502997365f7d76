/*
 * Abstract source of the current time in milliseconds for subclasses.
 */
package unnamed

abstract class TimeProvider {
    abstract fun getTimeMillis(): Long
}
