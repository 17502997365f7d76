/*
 * Declares an open subclass of BaseWrapper with no members of its own.
 */
package unnamed

open class BaseSearchWrapper : BaseWrapper()
