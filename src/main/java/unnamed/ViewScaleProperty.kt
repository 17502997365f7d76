/*
 * An animatable property that scales a view evenly: setting it writes both axes, while reading it
 * returns only the horizontal scale.
 */
package unnamed

import android.util.Property
import android.view.View

class ViewScaleProperty(name: String?): Property<View, Float>(Float::class.java, name) {
    override fun set(view: View, value: Float) {
        view.scaleX = value
        view.scaleY = value
    }
    override fun get(view: View): Float {
        return view.scaleX
    }
}
