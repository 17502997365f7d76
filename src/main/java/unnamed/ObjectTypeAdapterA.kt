/*
 * Declares an internal TypeToken2 subclass parameterized with nullable Any that adds no members.
 */
package unnamed

internal class ObjectTypeAdapterA : TypeToken2<Any?>()
