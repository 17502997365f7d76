/*
 * Open subclass of MapUtils that adds no members of its own.
 */
package unnamed

open class ExtendedBaseHolder : MapUtils()
