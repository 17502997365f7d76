/*
 * Collects scale PropertyValuesHolders for an animator through chained calls. Each call appends a
 * holder, so repeating an axis adds a second one. getHolders returns a copy as an array.
 */
package unnamed

import android.animation.PropertyValuesHolder
import android.view.View

class ScaleAnimatorBuilder {
    companion object

    private val holders: MutableList<PropertyValuesHolder> = ArrayList(16)

    fun getHolders(): Array<PropertyValuesHolder> {
        return holders.toTypedArray()
    }

    fun scaleBoth(scale: Float): ScaleAnimatorBuilder {
        return scaleX(scale).scaleY(scale)
    }

    fun scaleX(value: Float): ScaleAnimatorBuilder {
        // With one value given, the animation runs from the view's current scale to this value.
        holders.add(PropertyValuesHolder.ofFloat(View.SCALE_X, value))
        return this
    }

    fun scaleY(value: Float): ScaleAnimatorBuilder {
        holders.add(PropertyValuesHolder.ofFloat(View.SCALE_Y, value))
        return this
    }
}
