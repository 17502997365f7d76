/*
 * Holds lazy values and forces each one to initialize when collectValues runs.
 */
package unnamed

class DiTrigger {

    val items: MutableList<Lazy<*>> = ArrayList()

    fun collectValues() {
        for (item in items) {
            item.value
        }
    }
}
