/*
 * Generic holder of a single name that toString returns as is.
 */
package unnamed

class NamedType<T>(@JvmField val name: String) {

    override fun toString(): String {
        return name
    }
}
