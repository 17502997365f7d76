/*
 * Property that exposes a View's alpha as a Float: get reads it, set writes it.
 */
package unnamed

import android.util.Property
import android.view.View

class AlphaProperty(name: String?) : Property<View, Float>(
    Float::class.java, name
) {
    override fun get(view: View): Float = view.alpha

    override fun set(view: View, value: Float) {
        view.alpha = value
    }
}
