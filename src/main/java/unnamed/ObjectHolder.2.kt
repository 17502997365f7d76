/*
 * Subclass of hla with Any as its type argument.
 */
package unnamed

class ObjectHolder : hla<Any>()
