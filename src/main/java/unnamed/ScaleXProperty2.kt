/*
 * An animation property that sets a view's X and Y scale together but reads back only the X scale.
 */
package unnamed

import android.util.Property
import android.view.View

/**
 * 用于定义视图X、Y轴同时缩放动画的属性访问器
 */
class ScaleXProperty2(name: String?) : Property<View, Float>(
    Float::class.java, name
) {
    fun setScale(view: View, value: Float) {
        view.scaleX = value
        view.scaleY = value
    }

    override fun get(view: View): Float {
        return view.scaleX
    }

    override fun set(`object`: View, value: Float) {
        setScale(`object`, value)
    }
}
