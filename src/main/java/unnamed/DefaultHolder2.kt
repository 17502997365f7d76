/*
 * Fixes the type argument of TypeToken2 to Any? through an empty internal subclass.
 */
package unnamed

internal class DefaultHolder2 : TypeToken2<Any?>() {}
