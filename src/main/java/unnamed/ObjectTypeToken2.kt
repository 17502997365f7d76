/*
 * Declares a type token parameterized with Any, adding no members.
 */
package unnamed

public class ObjectTypeToken : TypeToken<Any>()
