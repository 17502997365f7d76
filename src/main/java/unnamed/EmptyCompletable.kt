/*
 * TypeToken2 subclass fixed to Any, with no members of its own.
 */
package unnamed

class EmptyCompletable : TypeToken2<Any>()
