/*
 * An internal subclass of hla, typed with Any, that declares no members.
 */
package unnamed

internal class EmptyHolderA : hla<Any>()
