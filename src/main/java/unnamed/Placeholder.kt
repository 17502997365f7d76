/*
 * Declares Placeholder as a concrete subclass of TypeToken2 typed with Any.
 */
package unnamed

class Placeholder : TypeToken2<Any>()
