/*
 * Binds hla's type parameter to Object and adds no members.
 */
package unnamed

class ObjectBridge : hla<Object>()
