/*
 * Declares a subclass of hla with type argument Any that adds no members.
 */
package unnamed

class EmptyPlaceholder : hla<Any>() {
}
