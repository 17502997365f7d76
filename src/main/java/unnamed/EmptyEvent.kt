/*
 * Type token subclass that fixes the generic type to nullable Any.
 */
package unnamed

class EmptyEvent : TypeToken2<Any?>()
