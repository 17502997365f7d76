/*
 * Unchecked exception with no message or cause and no extra data.
 */
package unnamed

class CardRuntimeException : RuntimeException()
