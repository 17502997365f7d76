/*
 * Empty TypeToken2 subclass fixed to the Any type argument.
 */
package unnamed

class EmptyTypeTokenB : TypeToken2<Any>()
