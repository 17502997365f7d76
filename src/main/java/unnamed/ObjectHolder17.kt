/*
 * A type holder fixed to Any, adding no members.
 */
package unnamed

class ObjectHolder17 : TypeHolder<Any>()
