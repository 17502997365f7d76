/*
 * An empty subclass of TypeToken, bound to the type argument Any.
 */
package unnamed

class DefaultHolder: TypeToken<Any>()
