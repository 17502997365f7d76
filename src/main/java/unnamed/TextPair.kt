/*
 * Holds two mutable strings, both empty until assigned.
 */
package unnamed

class TextPair {
    var firstText = ""

    var secondText = ""
}
