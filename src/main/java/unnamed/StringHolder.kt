/*
 * Keeps two global nullable strings, both null until assigned.
 */
package unnamed

object StringHolder {
    var firstValue: String? = null
    var secondValue: String? = null
}
