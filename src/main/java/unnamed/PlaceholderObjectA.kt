/*
 * Declares a subclass of hla with type argument Any, adding no members.
 */
package unnamed

class PlaceholderObjectA : hla<Any>() {}
