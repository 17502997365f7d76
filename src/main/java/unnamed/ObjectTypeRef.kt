/*
 * Concrete subclass of hla parameterised with Object, adding no members.
 */
package unnamed

class ObjectTypeRef : hla<Object>()
