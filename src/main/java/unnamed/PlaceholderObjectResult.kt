/*
 * Declares an internal subclass of hla typed to Any that adds no members.
 */
package unnamed

internal class PlaceholderObjectResult : hla<Any>()
