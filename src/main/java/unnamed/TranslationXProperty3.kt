/*
 * Property adapter that lets ObjectAnimator read and write a view's translationX; set forwards to
 * writeTranslationX.
 */
package unnamed

import android.util.Property
import android.view.View

class TranslationXProperty3(name: String?) : Property<View, Float>(
    Float::class.java, name
) {
    override fun get(view: View): Float {
        return view.translationX
    }

    fun writeTranslationX(view: View, value: Float) {
        view.translationX = value
    }

    override operator fun set(view: View, value: Float) {
        writeTranslationX(view, value)
    }
}
