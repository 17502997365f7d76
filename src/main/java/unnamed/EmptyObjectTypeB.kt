/*
 * Declares another bodyless TypeHolder subclass, also parameterized with nullable Any.
 */
package unnamed

class EmptyObjectTypeB : TypeHolder<Any?>()
