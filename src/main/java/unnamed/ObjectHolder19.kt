/*
 * Empty subclass that fixes TypeToken2's type argument to nullable Any.
 */
package unnamed

internal class ObjectHolder19 : TypeToken2<Any?>() {
}
