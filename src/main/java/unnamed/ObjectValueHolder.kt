/*
 * Declares another concrete TypeToken2 subclass, fixed to the type argument Any.
 */
package unnamed

class ObjectValueHolder : TypeToken2<Any>()
