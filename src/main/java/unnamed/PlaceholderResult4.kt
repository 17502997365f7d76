/*
 * Empty TypeToken subclass that fixes its type argument to Any.
 */
package unnamed

class PlaceholderResult : TypeToken<Any>()
