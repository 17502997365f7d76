/*
 * Memberless TypeToken2 subclass over Any, used as a marker type.
 */
package unnamed

class EmptyViewState : TypeToken2<Any>()
