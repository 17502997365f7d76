/*
 * A singleton whose toString returns "kotlin.Unit", the same text that Kotlin's Unit prints.
 */
package unnamed

object UnitObject {
    override fun toString(): String {
        return "kotlin.Unit"
    }
}
