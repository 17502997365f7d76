/*
 * Empty subclass of TypeToken2 fixed to Any; it adds no members.
 */
package unnamed

class EmptyHolder4 : TypeToken2<Any>()
