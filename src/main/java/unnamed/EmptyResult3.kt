/*
 * Subclasses TypeToken2 with its type argument fixed to Any.
 */
package unnamed

class EmptyResult3 : TypeToken2<Any>()
