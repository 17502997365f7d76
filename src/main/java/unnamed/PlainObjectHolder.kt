/*
 * Fixes the type parameter of hla to Any and adds no members of its own.
 */
package unnamed

class PlainObjectHolder : hla<Any>()
