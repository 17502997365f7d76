/*
 * Keeps one shared blurred-background layer for the card menu and cross-fades it against a host
 * view. showBlurBg attaches the layer to a parent. It moves the lifecycle listener to the given
 * owner and, while a callback is set, passes that owner's resume and pause on to it. Both remove
 * methods cancel the running fade, drop the callback and clear the layer reference. After that,
 * isShowing turns false and the next show builds a new layer. The layer, owner, callback and
 * animator set are held on the single instance across calls.
 */
package com.hihonor.intelligent.cardmenu.domain

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.cardmenu.presentation.EditMenuBgBlurLayout
import unnamed.AlphaProperty2
import unnamed.AnimConfig
import unnamed.BlurBackgroundController
import unnamed.PageLifecycle

class BlurBgManager private constructor() : BlurBackgroundController {

    companion object {
        private val instance: BlurBgManager = BlurBgManager()

        fun getInstance(): BlurBgManager {
            return instance
        }
    }

    private var blurLayout: EditMenuBgBlurLayout? = null
    private var lifecycleOwner: LifecycleOwner? = null

    private val alphaProperty = AlphaProperty2("alpha")
    private var animatorSet = AnimatorSet()

    private var callback: PageLifecycle? = null

    /**
     * Sends the current owner's resume and pause to whichever callback is set at that moment. It
     * stays registered only while a callback is set.
     */
    private val lifeCycleListener = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            callback?.onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            callback?.onPause()
        }
    }

    /**
     * 显示高斯模糊背景
     * @param parentView         父布局
     * @param lifecycleOwner     宿主生命周期
     * @param callback           回调接口
     * @param view               执行透明度渐变动画的view
     */
    override fun showBlurBg(
        parentView: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        callback: PageLifecycle?,
        view: View?
    ): View? {
        // Detaches from the previous owner before replacing it; otherwise the old lifecycle would
        // keep calling the listener.
        this.lifecycleOwner?.lifecycle?.removeObserver(lifeCycleListener)
        this.lifecycleOwner = lifecycleOwner
        setCallback(callback)
        // A layer still shown from an earlier call is pulled out of its parent and reused, so it
        // is not added twice.
        blurLayout?.let {
            it.clearAnimation()
            it.removeFromParent()
        }
        if (blurLayout == null) {
            blurLayout = EditMenuBgBlurLayout(parentView.context)
        }
        blurLayout?.let { bl ->
            bl.show(parentView)

            // Listeners are removed before cancel, so cancelling the previous fade fires no end
            // callbacks.
            animatorSet.removeAllListeners()
            animatorSet.cancel()

            val animatorList = mutableListOf<Animator>()
            // Example: with a view, it fades from 1 to 0 while the layer fades from 0 to 1, both
            // over 150 ms. Without a view, only the layer fades in.
            view?.let {
                val appBgAnimator = ObjectAnimator.ofFloat(view, alphaProperty, 1f, 0f)
                    .setDuration(150L)
                appBgAnimator.interpolator = AnimConfig.alphaInterpolator()
                animatorList.add(appBgAnimator)
            }
            val bgAnimator = ObjectAnimator.ofFloat(bl, alphaProperty, 0f, 1f)
                .setDuration(150L)
            bgAnimator.interpolator = AnimConfig.alphaInterpolator()
            animatorList.add(bgAnimator)

            animatorSet = AnimatorSet()
            animatorSet.playTogether(animatorList)
            animatorSet.start()
        }
        return blurLayout
    }

    /**
     * 退出高斯模糊背景
     * @param view         恢复透明度的view
     */
    override fun removeBlurBgAnimation(view: View?) {
        // Drops the layer at once, with no exit animation. The view's alpha is restored only if a
        // layer was showing.
        setCallback(null)
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        blurLayout?.let {
            it.removeFromParent()
            view?.alpha = 1f
            blurLayout = null
        }
    }

    /**
     * 退出高斯模糊背景
     * @param view         恢复透明度的view
     */
    override fun removeBlurBg(view: View?) {
        setCallback(null)
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        // Unlike removeBlurBgAnimation, this lets the layer start its exit animation through
        // exit() before it is detached.
        blurLayout?.let {
            it.exit()
            view?.alpha = 1f
            blurLayout = null
        }
    }

    /**
     * A null callback unregisters the listener from the current owner and a non-null one registers
     * it. The owner itself is kept in both cases.
     */
    private fun setCallback(newCallback: PageLifecycle?) {
        if (newCallback == null) {
            lifecycleOwner?.lifecycle?.removeObserver(lifeCycleListener)
        } else {
            lifecycleOwner?.lifecycle?.addObserver(lifeCycleListener)
        }
        this.callback = newCallback
    }

    /**
     * 设置模糊背景的透明度
     */
    override fun setBlurRatio(ratio: Float) {
        blurLayout?.alpha = ratio
    }

    /**
     * 模糊背景是否在显示中
     */
    override fun isShowing(): Boolean {
        // True from showBlurBg until either remove call clears the reference.
        return blurLayout != null
    }
}
