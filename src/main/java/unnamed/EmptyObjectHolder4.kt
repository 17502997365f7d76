/*
 * Declares a holder that subclasses hla with an Any? type argument and adds nothing.
 */
package unnamed

class EmptyObjectHolder4 : hla<Any?>()
