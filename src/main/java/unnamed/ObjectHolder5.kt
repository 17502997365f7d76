/*
 * Fixes the type parameter of hla to Any, adding nothing else.
 */
package unnamed

class ObjectHolder5 : hla<Any>()
