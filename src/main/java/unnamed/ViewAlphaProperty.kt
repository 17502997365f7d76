/*
 * Property adapter giving ObjectAnimator read and write access to a view's alpha; set forwards to
 * writeAlpha.
 */
package unnamed

import android.util.Property
import android.view.View

class ViewAlphaProperty(name: String?) : Property<View, Float>(
    Float::class.java, name
) {
    override fun get(view: View): Float {
        return view.alpha
    }

    fun writeAlpha(view: View, value: Float) {
        view.alpha = value
    }

    override operator fun set(view: View, value: Float) {
        writeAlpha(view, value)
    }
}
