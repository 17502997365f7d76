/*
 * Exposes a view's alpha as a named Float property, so animators can read and write it.
 */
package unnamed

import android.util.Property
import android.view.View

class AlphaProperty3(
    name: String?,
) : Property<View, Float>(Float::class.java, name) {
    override fun get(view: View): Float = view.alpha

    override fun set(
        view: View,
        value: Float,
    ) {
        view.alpha = value
    }
}
