/*
 * Exposes a single untyped response value that implementers must provide.
 */
package unnamed

interface ResponseHolder2 {
    val response: Any
}
