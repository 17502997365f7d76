/*
 * Empty TypeToken2 subclass with type argument Any?; declares no members.
 */
package unnamed

class ObjectHolderOne : TypeToken2<Any?>()
