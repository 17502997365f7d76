/*
 * Holds a nullable enabled flag paired with a nullable label.
 */
package unnamed

class FlagValuePair(val enabled: Boolean?, val label: String?)
