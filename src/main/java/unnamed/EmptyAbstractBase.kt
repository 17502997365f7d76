/*
 * Declares an abstract JobNode subclass that adds no members of its own.
 */
package unnamed

abstract class EmptyAbstractBase : JobNode()
