/*
 * Binds the generic hla base to Any without adding members.
 */
package unnamed

class FeedResultHolder: hla<Any>()
