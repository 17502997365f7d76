/*
 * Extends CardInfo4 with a method that returns a class name string.
 */
package unnamed

interface ClassNameProvider : CardInfo4 {
    fun className(): String
}
