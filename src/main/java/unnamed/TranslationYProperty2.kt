/*
 * Exposes a View's translationY as a named Float Property, so that property-based animators can
 * get and set it.
 */
package unnamed

import android.util.Property
import android.view.View

class TranslationYProperty2(name: String?) : Property<View, Float>(
    Float::class.java, name
) {
    public override fun get(view: View): Float {
        return view.getTranslationY()
    }

    public override fun set(view: View, value: Float) {
        view.setTranslationY(value)
    }
}
