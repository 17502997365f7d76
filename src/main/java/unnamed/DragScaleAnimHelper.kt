/*
 * Builds animators for drag and scale effects, and computes sizes for a dragged view. Every
 * animator made here gets one shared listener that records it in a weak map while running and
 * drops it on cancel or end. Sizes come from DragManager's offsets when the X offset is positive,
 * otherwise from values cached on first use.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.util.Property
import android.view.View
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DensityUtils
import java.util.WeakHashMap

object DragScaleAnimHelper {

    private var cachedDefaultSize = 0
    private var cachedShrunkSize = 0
    //属性动画缩放属性
    private val scaleProperty = object: Property<View, Float>(Float::class.java, "scale") {
        override fun get(view: View?): Float = view?.scaleX ?: 0f

        override fun set(view: View?, value: Float) {
            view?.let {
                it.scaleX = value
                it.scaleY = value
            }
        }
    }

    /**
     * Weak keys let an animator be collected even if no end or cancel callback removes it.
     */
    private val animatorRegistry = WeakHashMap<Animator, Int>(8)

    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            animatorRegistry[animation] = 0
        }
        override fun onAnimationCancel(animation: Animator) {
            animatorRegistry.remove(animation)
        }
        override fun onAnimationEnd(animation: Animator) {
            animatorRegistry.remove(animation)
        }
    }

    fun createAnimatorSet(): AnimatorSet {
        val animatorSet = AnimatorSet()
        addDefaultListener(animatorSet)
        return animatorSet
    }

    /**
     * 获取缓存的默认大小
     */
    fun getCachedDefaultSize(): Int {
        if (cachedDefaultSize == 0) {
            // Example: 60 dp at density 3 is 180 px, times 1.1 gives 198.
            cachedDefaultSize = (DensityUtils.dp2px(60f) * 1.1f).toInt()
        }
        return cachedDefaultSize
    }

    fun getDragSize(target: View): Int {
        return if (DragManager.dragOffsetX > 0) {
            RangeUtils.coerceAtMost(
                target.width,
                DragManager.dragOffsetX + DragManager.dragOffsetY
            )
        } else {
            // 缓存默认尺寸(1.1倍放大效果)
            if (getCachedDefaultSize() == 0) {
                cachedDefaultSize = (getShrinkSize(target) * 1.1f).toInt()
            }
            getCachedDefaultSize()
        }
    }

    fun getShrinkSize(target: View): Int {
        val padding = target.getTag(R.id.magic_library_drag_shrink) as? Int ?: 0
        return if (DragManager.dragOffsetX > 0) {
            // getDragSize with a positive X offset does not call back here; its size is divided by
            // 1.1, capped at the width and reduced by the padding on both sides.
            val oldSize = getDragSize(target)
            RangeUtils.coerceAtMost(target.width, (oldSize/1.1f).toInt()) - padding*2
        } else {
            // 缓存默认收缩尺寸
            if (cachedShrunkSize == 0) {
                // Cached once, so a later target with a different width or padding tag still gets
                // the first value.
                cachedShrunkSize = RangeUtils.coerceAtMost(target.width, DensityUtils.dp2px(60f)) - padding*2
            }
            cachedShrunkSize
        }
    }

    fun ofFloatValues(vararg values: Float) : ValueAnimator {
        return ValueAnimator().apply {
            setFloatValues(*values)
            addDefaultListener(this)
        }
    }

    fun ofPropertyValuesHolders(target: View,  vararg values: PropertyValuesHolder): ObjectAnimator {
        return ofPropertyValues(target, target, *values)
    }

    fun ofPropertyValues(filterView: Any?, frameView: View, vararg values: PropertyValuesHolder): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(filterView, *values).apply {
            addDefaultListener(this)
            // filterView is the animated target, while frameView is what AnimatorFrameThrottle is
            // given along with the animator.
            AnimatorFrameThrottle(this, frameView)
        }
    }

    fun addDefaultListener(animator: Animator?) {
        if (animator == null) {
            return
        }
        animator.addListener(animatorListener)
    }

    fun getScaleProperty() = scaleProperty
}
