/*
 * Shows and hides a blurred overlay on top of a parent view. showBlurBg draws the wallpaper and
 * then the parent's current content into a downscaled bitmap, tints and blurs it, and adds it to
 * the parent inside an EditMenuBgBlurLayout with an enter animation. removeBlurBg plays the exit
 * animation and detaches the layout when it ends. The menuLayout field is the shared state:
 * non-null means showing, and removeBlurBg clears it at once, so the next show builds a fresh
 * layout even while the old one is still animating out.
 */
package com.hihonor.intelligent.widget.mainMenu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.hihonor.intelligent.contract.card.IBlurBgManager
import com.hihonor.intelligent.widget.R
import unnamed.BlurUtil

class BlurBgManager : IBlurBgManager {
    var menuLayout: EditMenuBgBlurLayout? = null
    override fun removeBlurBg() {
        val view = this.menuLayout ?: return
        val enterAnim = AnimationUtils.loadAnimation(view.context, R.anim.edit_blur_exit_anim)
        enterAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Posted so the view is removed after the animation callback returns, not during
                // the current drawing pass.
                view.post {
                    val removeView = view.parent as? ViewGroup
                    removeView?.removeView(view)
                }
            }
        })
        view.startAnimation(enterAnim)
        // Cleared before the exit animation ends, so isShowing is already false while it plays.
        menuLayout = null
    }

    override fun showBlurBg(parentView: ViewGroup): View {
        if (menuLayout == null) {
            menuLayout = EditMenuBgBlurLayout(parentView.context)
        }
        menuLayout?.let {
            // A layout that is still attached is stopped and detached first, because addView below
            // throws if the child already has a parent.
            if (it.parent != null) {
                it.clearAnimation()
                (it.parent as? ViewGroup)?.removeView(it)
            }
        }
        menuLayout?.apply {
            // With downscaleFactor 4, a 1080x2340 parent gives a 270x585 bitmap; integer division
            // drops any remainder.
            val bitmap = Bitmap.createBitmap(parentView.width / downscaleFactor,
                parentView.height / downscaleFactor, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(bitmap)
            val wallpaperBitmap: Bitmap =
                WallPaperUtil.getWallPaperBitmap2(context)
            // The whole wallpaper is stretched to fill the bitmap, whatever its aspect ratio.
            canvas.drawBitmap(wallpaperBitmap, Rect(0, 0, wallpaperBitmap.width,
                wallpaperBitmap.height), Rect(0, 0, canvas.width, canvas.height), null)
            // Shrinks the parent's full-size drawing so it fits the small bitmap on top of the
            // wallpaper.
            canvas.scale(1f / downscaleFactor.toFloat(), 1f / downscaleFactor.toFloat())
            parentView.draw(canvas)
            canvas.drawColor(context.getColor(R.color.menu_bg_cover))
            val blurBitmap = BlurUtil.blur(bitmap, blurRadius)
            // Replacing the old background view keeps repeated shows from stacking backgrounds.
            backgroundView?.let { removeView(it) }
            backgroundView = View(context)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            addView(backgroundView, layoutParams)
            backgroundView?.background =
                BitmapDrawable(context.resources, blurBitmap)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            parentView.addView(this, params)
            val enterAnim = AnimationUtils.loadAnimation(context, R.anim.edit_blur_enter_anim)
            startAnimation(enterAnim)
        }
        return menuLayout!!
    }

    override fun isShowing(): Boolean {
        return menuLayout != null
    }

}
