/*
 * A type token subclass whose type argument is fixed to nullable Any.
 */
package unnamed

class EmptyAsyncResult : TypeToken2<Any?>()
