/*
 * Concrete subclass that fixes TypeToken2's type argument to Any.
 */
package unnamed

class PlaceholderResult2 : TypeToken2<Any>()
