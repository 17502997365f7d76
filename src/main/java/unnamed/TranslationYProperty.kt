/*
 * Exposes a View's translationY as a Float android.util.Property, so property-based animation can
 * read it through get and write it through set, which delegates to setTranslationY.
 */
package unnamed

import android.util.Property
import android.view.View

internal class TranslationYProperty : Property<View, Float> {
    constructor(name: String?) : super(Float::class.java, name)

    override fun get(view: View): Float {
        return view.getTranslationY()
    }

    fun setTranslationY(view: View, value: Float) {
        view.setTranslationY(value)
    }

    override fun set(view: View, value: Float) {
        this.setTranslationY(view, value)
    }
}
