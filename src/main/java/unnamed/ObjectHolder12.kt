/*
 * Subclass of ObjectHolderBase that fixes its type parameter to Any?.
 */
package unnamed

class ObjectHolder12 : ObjectHolderBase<Any?>()
