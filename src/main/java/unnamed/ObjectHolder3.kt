/*
 * Fixes TypeHolder's type argument to nullable Any, adding no members.
 */
package unnamed

class ObjectHolder3 : TypeHolder<Any?>()
