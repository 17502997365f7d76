/*
 * Animation property that reads scaleX but writes one value to both scaleX and scaleY, so the view
 * keeps uniform scale.
 */
package unnamed

import android.util.Property
import android.view.View

class ScaleXProperty3(name: String?) : Property<View, Float>(
    Float::class.java, name
) {

    fun setScale(view: View, floatValue: Float) {
        view.scaleX = floatValue
        view.scaleY = floatValue
    }

    override operator fun get(view: View): Float {
        return view.scaleX
    }

    override operator fun set(view: View, value: Float) {
        setScale(view, value)
    }
}
