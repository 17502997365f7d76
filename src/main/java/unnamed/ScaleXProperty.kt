/*
 * A Float property that reads scaleX but writes the value to both scaleX and scaleY, so animating
 * it scales a view uniformly.
 */
package unnamed

import android.util.Property
import android.view.View

class ScaleXProperty internal constructor(name: String?) : Property<View, Float>(
    Float::class.java, name) {

    fun setScale(view: View, scale: Float) {
        view.scaleX = scale
        view.scaleY = scale
    }

    override operator fun get(view: View): Float {
        return view.scaleX
    }

    override operator fun set(view: View, value: Float) {
        setScale(view, value)
    }
}
