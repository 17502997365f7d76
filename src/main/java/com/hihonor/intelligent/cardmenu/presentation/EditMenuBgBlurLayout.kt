/*
 * Builds a full-size blurred snapshot layer and adds it on top of a parent view. show renders the
 * wallpaper and the view tagged TAG_MAIN_ROOT into a downscaled bitmap, then tints and blurs it.
 * The bitmap becomes the background of a child view. A touch-down dismisses the layer: it notifies
 * the dismiss listener, leaves the container and drops its children. exit and removeFromParent
 * detach it without notifying the listener.
 */
package com.hihonor.intelligent.cardmenu.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.hihonor.intelligent.libcardmenu.R
import com.hihonor.uikit.hweffect.engine.HwBlurEngine
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.PageSlideAnimUtil
import com.hihonor.intelligent.widget.mainMenu.WallPaperUtil

/**
 * 编辑菜单的背景模糊层
 * 动画等级为3时不缩放、不模糊
 */
class EditMenuBgBlurLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    private var dismissListener: PopupWindow.OnDismissListener? = null

    var container: ViewGroup? = null

    private var blurView: View? = null

    init {
        initialize()
    }

    @JvmName("dismissListenerOf")
    fun setDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        dismissListener = onDismissListener
    }

    private var exitAnimation: Animation? = null
    private fun initialize() {
        // Being clickable makes the layer consume touches instead of passing them to views below
        // it.
        isClickable = true
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.edit_blur_exit_anim)
    }

    fun exit() {
        exitAnimation?.let {
            startAnimation(it)
        }
        removeFromParent()
    }

    /**
     * Runs on each touch-down on the layer, before the default touch handling.
     */
    private fun dismiss() {
        dismissListener?.onDismiss()
        container?.removeView(this)
        removeAllViews()
        container = null
    }

    private val removing = AtomicBoolean(false)

    /**
     * Does nothing when the layer has no parent.
     */
    fun removeFromParent() {
        (parent as? ViewGroup)?.let { parent ->
            if (removing.getAndSet(true).not()) {
                parent.removeView(this)
            }
        }
        removing.set(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            dismiss()
        }
        return super.onTouchEvent(event)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    /**
     * 用壁纸和主界面截图生成模糊背景，并添加到父布局
     */
    fun show(parentView: ViewGroup) {
        container = parentView
        // Example: a 1080 x 2340 parent gives a 270 x 585 bitmap at scale 4, or a full-size bitmap
        // at scale 1.
        val scale = if (PageSlideAnimUtil.animLevel == 3) 1 else 4
        val width = parentView.width / scale
        val height = parentView.height / scale
        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (PageSlideAnimUtil.animLevel != 3) {
            val wallpaper = WallPaperUtil.getWallPaperBitmap2(context)
            // The wallpaper is stretched to fill the whole bitmap, whatever its own size.
            canvas.drawBitmap(
                wallpaper, Rect(0, 0, wallpaper.width, wallpaper.height), Rect(
                    0, 0, canvas.width, canvas.height
                ), null
            )
            // The canvas is scaled after the wallpaper is drawn, so only the root view is shrunk.
            // It draws in full-size coordinates into the smaller bitmap.
            canvas.scale(1F / scale, 1F / scale)
            val rootView = parentView.findViewWithTag<View?>("TAG_MAIN_ROOT")
            rootView?.draw(canvas)
        }
        // The tint is drawn in both cases, so the layer is tinted even when the snapshot and blur
        // are skipped.
        canvas.drawColor(context.getColor(R.color.menu_bg_layer))
        if (PageSlideAnimUtil.animLevel != 3) {
            bitmap = HwBlurEngine.blur(bitmap, 21, 4)
        }
        blurView = View(context)
        // -1 is MATCH_PARENT, so the child fills the layer and, two lines down, the layer fills
        // the parent.
        addView(blurView, FrameLayout.LayoutParams(-1, -1))
        blurView?.background = BitmapDrawable(context.resources, bitmap)
        parentView.addView(this, FrameLayout.LayoutParams(-1, -1))
    }

}
