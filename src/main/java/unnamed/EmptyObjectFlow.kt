/*
 * Declares an empty TypeToken2 subclass over Any that adds no members.
 */
package unnamed

class EmptyObjectFlow : TypeToken2<Any>()
