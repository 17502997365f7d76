/*
 * Declares ObjectWrapper4 as an empty subclass of hla, typed with Any.
 */
package unnamed

class ObjectWrapper4 : hla<Any>() {
}
