/*
 * Holds three mutable strings, each empty until set.
 */
package unnamed

class StringTriple {
    var first: String = ""
    var second: String = ""
    var third: String = ""
}
