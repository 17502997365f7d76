/*
 * Supplies a text label for an object, or null if there is none.
 */
package unnamed

interface Labeled {
    fun getLabel(): String?
}
