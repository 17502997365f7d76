/*
 * Declares an empty TypeToken2 subclass over Any that adds no members.
 */
package unnamed

class EmptyObjectTask : TypeToken2<Any>()
