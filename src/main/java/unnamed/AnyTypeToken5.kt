/*
 * Concrete TypeToken2 subclass whose type argument is fixed to Any.
 */
package unnamed

class AnyTypeToken5 : TypeToken2<Any>()
