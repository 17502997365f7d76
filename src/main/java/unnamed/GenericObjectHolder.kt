/*
 * Concrete subclass of hla fixed to Any, with no members.
 */
package unnamed

class GenericObjectHolder : hla<Any>() {}
