package unnamed

import android.util.Property
import android.view.View

/**
 * A property implementation that allows manipulating the `translationY` property of a [View].
 * This can be used with animations to smoothly translate the view vertically.
 *
 * @param name The name of the property.
 */
class TranslationYProperty3(name: String?) :
    Property<View, Float>(Float::class.java, name) {
    /**
     * Reads the live offset, so an animator given only an end value starts from the current
     * translation.
     */
    override fun get(view: View): Float {
        return view.translationY
    }

    /**
     * Moves the view relative to its layout position without requesting a new layout pass.
     */
    fun setTranslationY(view: View, translationY: Float) {
        view.translationY = translationY
    }

    /**
     * Sets the vertical translation of the view to the specified value using the [setTranslationY] method.
     *
     * @param view The view to translate.
     * @param value The value of the translation along the y-axis.
     */
    override fun set(view: View, value: Float) {
        setTranslationY(view, value)
    }
}
