/*
 * Exposes a View's alpha as a Float android.util.Property, so property-based animation can read it
 * through get and write it through set, which delegates to setAlpha.
 */
package unnamed

import android.util.Property
import android.view.View

internal class AlphaProperty4 : Property<View, Float> {
        constructor(name: String?) : super(Float::class.java, name)

        override fun get(view: View): Float {
            return view.getAlpha()
        }

        fun setAlpha(view: View, value: Float) {
            view.setAlpha(value)
        }

        override fun set(view: View, value: Float) {
            this.setAlpha(view, value)
        }
    }
