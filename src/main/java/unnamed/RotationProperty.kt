/*
 * Property adapter that lets animators read and set a View's rotation, in degrees, under the given
 * name.
 */
package unnamed

import android.util.Property
import android.view.View

class RotationProperty(propertyName: String?) : Property<View, Float>(Float::class.java, propertyName) {

    override fun get(view: View): Float {
        return view.rotation
    }

    override fun set(view: View, value: Float) {
        view.rotation = value
    }
}
