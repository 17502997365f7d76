/*
 * A SourceElement that can also give a summary as a string.
 */
package unnamed

interface Summarizable : SourceElement {
    fun getSummary(): String
}
