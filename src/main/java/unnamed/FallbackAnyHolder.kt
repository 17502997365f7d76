/*
 * Declares a concrete TypeToken2 subclass with its type argument fixed to Any.
 */
package unnamed

class FallbackAnyHolder : TypeToken2<Any>()
