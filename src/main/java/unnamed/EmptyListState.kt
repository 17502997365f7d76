/*
 * Marker subclass of TypeToken2 over Any with no members.
 */
package unnamed

class EmptyListState : TypeToken2<Any>()
