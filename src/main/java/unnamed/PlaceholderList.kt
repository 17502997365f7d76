/*
 * Declares another empty subclass of hla typed over Any, adding no members.
 */
package unnamed

class PlaceholderList : hla<Any>()
