/*
 * Fixes TypeToken2's type argument to Any in an internal subclass.
 */
package unnamed

internal class ObjectClassHolder : TypeToken2<Any>()
