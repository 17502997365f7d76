/*
 * An empty subclass of hla, typed on nullable Any, that adds no members.
 */
package unnamed

class RetryPlaceholder : hla<Any?>()
