/*
 * Subclass of hla fixed to the type argument Any, with no members.
 */
package unnamed

class ObjectTypeToken : hla<Any>()
