/*
 * Animates a View's alpha by reading and writing view.alpha as a Float android.util.Property.
 */
package unnamed

import android.util.Property
import android.view.View

/**
 * Property that animates a view's alpha.
 */
internal class AlphaProperty2(name: String?) :
    Property<View, Float>(Float::class.java, name) {
    override fun set(view: View, fraction: Float) {
        view.alpha = fraction
    }

    override fun get(view: View): Float {
        return view.alpha
    }
}
