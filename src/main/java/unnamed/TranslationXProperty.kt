/*
 * Property adapter that exposes a View's translationX as a Float, for example so an animator can
 * drive the horizontal offset.
 */
package unnamed

import android.util.Property
import android.view.View

class TranslationXProperty(name:String?): Property<View, Float>(Float::class.java, name) {
    override fun get(view: View): Float {
        return view.translationX
    }

    override fun set(view: View, value: Float) {
        view.translationX = value
    }
}
