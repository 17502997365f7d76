/*
 * A NamedItem that also exposes a value of any type, possibly null.
 */
package unnamed

interface ValueHolder2 : NamedItem {
    val value: Any?
}
