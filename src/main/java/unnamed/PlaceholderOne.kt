/*
 * Declares an empty subclass of TypeToken2 with type argument Any.
 */
package unnamed

class PlaceholderOne: TypeToken2<Any>()
