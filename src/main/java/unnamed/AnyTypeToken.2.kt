/*
 * Declares a TypeToken2 subclass with Any as its type argument.
 */
package unnamed

class AnyTypeToken : TypeToken2<Any>()
