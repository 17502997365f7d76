/*
 * Exposes a binding's bindDescription through a single nullable getter.
 */
package unnamed

class BindDescriptionProperty(private val receiver: DI.Binding) {
    fun get(): String? = receiver.bindDescription
}
