/*
 * Exposes a view's horizontal translation as a named Float property that animators can get and
 * set.
 */
package unnamed

import android.util.Property
import android.view.View

class TranslationXProperty2(
    name: String?,
) : Property<View, Float>(Float::class.java, name) {
    override fun get(view: View): Float = view.translationX

    override fun set(
        view: View,
        value: Float,
    ) {
        view.translationX = value
    }
}
