/*
 * Exposes a View's rotation, in degrees, as an animatable Property whose setter goes through
 * setRotationValue.
 */
package unnamed

import android.util.Property
import android.view.View

class RotationProperty2(name: String?) : Property<View, Float>(Float::class.java, name) {
    override fun get(view: View): Float {
        return view.getRotation()
    }

    fun setRotationValue(view: View, value: Float) {
        view.setRotation(value)
    }

    override fun set(view: View, value: Float) {
        setRotationValue(view, value)
    }
}
