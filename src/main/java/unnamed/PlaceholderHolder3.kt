/*
 * Declares an empty subclass of hla with a nullable Any type argument.
 */
package unnamed

class PlaceholderHolder3 : hla<Any?>() {
}
