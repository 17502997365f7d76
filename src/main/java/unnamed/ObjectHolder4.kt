/*
 * An internal TypeReference subclass bound to Any?, with no members.
 */
package unnamed

internal class ObjectHolder4 : TypeReference<Any?>()
