/*
 * Draws a blurred wallpaper bitmap as a full-view paint, with a colour mask on top when animType
 * is 1, both driven by a slide progress value. observeWallpaper subscribes to WallPaperManager's
 * bitmap LiveData, and each bitmap becomes a mirrored BitmapShader whose local matrix scales it by
 * bitmapScale. setProgress sets the workspace alpha and, unless animType is 0, calls
 * setParamAndInvalidate to update mask alpha, paint alpha and the matrix for the current
 * animLevel. onDraw fills the canvas only while a paint exists and the stored bitmap is not
 * recycled. removeObserver must be called to release the forever-observer.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_workspace.R
import com.hihonor.intelligent.feature.workspace.data.WallPaperManager
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext
import unnamed.BlurHelper
import unnamed.PageSlideAnimUtil
import unnamed.FeatureConfig
import unnamed.FeatureFlags
import unnamed.HiBoardOverlayCallback
import unnamed.UiUtils

/**
 * 显示动态模糊背景的view
 *
 * @param workSpaceType 功能模块，用于区分透传回调、功能差异控制
 * @param wallPaperManager 提供壁纸
 */
class WallPaperView(context: Context, private val wallPaperManager: WallPaperManager,
                    private val workSpaceType: String) : View(context) {

    companion object {
        private const val MAX_ALPHA_COEFF_LIGHT_SMALL = 25
        private const val MAX_ALPHA_COEFF_DEFAULT = 127
        private const val FG_ALPHA_COEFF = 1.0f
        private const val BG_ALPHA_COEFF = 1.0f
        /**
         * At progress 1, applyMatrixScale uses this to shrink the shader scale to about 0.9 of
         * bitmapScale.
         */
        private const val MATRIX_SCALE_OFFSET = 0.100000024f
        private val INTERPOLATOR = PathInterpolatorCompat.create(0.215f, 0.610f, 0.355f, 1.0f)
    }

    /**
     * The hash code keeps log lines from separate instances apart.
     */
    private val tag = "WallPaperView ${hashCode()}-> $workSpaceType"

    /**
     * 背景位图着色器的变换矩阵
     */
    private val matrix = Matrix()

    /**
     * The last value given to setProgress, read again by onThemeChanged and by createPaint through
     * paintAlpha.
     */
    private var progress = 0.0f

    /**
     * Kept so refreshBackground and onDraw can rebuild or skip drawing when the bitmap has been
     * recycled.
     */
    private var bgBitmap: Bitmap? = null

    /**
     * Lazy, so animLevel is read once; later level changes do not switch the mask colour resource.
     */
    private val foregroundResId: Int by lazy {
        when (workSpaceType) {
            "HiLibrary" -> {
                if (PageSlideAnimUtil.animLevel == 1) {
                    R.color.window_blur_view_mask_color_lite_hilibrary
                } else {
                    R.color.window_blur_view_mask_color_lite
                }
            }
            else -> R.color.window_blur_view_mask_color_lite
        }
    }

    /**
     * Starts fully transparent and stays hidden until applyForegroundAlpha gives it a non-zero
     * alpha.
     */
    private val foregroundDrawable: ColorDrawable by lazy {
        ColorDrawable(ContextCompat.getColor(
            AppContext.getGlobalContext(), foregroundResId)).apply {
            alpha = 0
        }
    }

    /**
     * While null, onDraw draws nothing; it is created on the first usable bitmap and dropped by
     * clearWallPaperBackground.
     */
    private var paint: Paint? = null
    /**
     * Recomputed on every read; HiBoard and any unknown type use FeatureConfig.scaleFactor.
     */
    private val bitmapScale: Int
        get() { return when (workSpaceType) {
                "HiBoard" -> FeatureConfig.scaleFactor
                "HiLibrary" -> BlurHelper.getDownsampleRatio()
                else -> FeatureConfig.scaleFactor
            }
        }

    /**
     * Only animType 1 with level 2 ties the paint alpha to progress, e.g. progress 0 gives 0 and
     * progress 1 gives 255; otherwise it is fully opaque.
     */
    private val paintAlpha
        get() = if (PageSlideAnimUtil.animType == 1 &&
            PageSlideAnimUtil.animLevel == 2) {
                (INTERPOLATOR.getInterpolation(FG_ALPHA_COEFF * progress)
                    .coerceAtMost(1.0f) * BG_ALPHA_COEFF * 255).toInt()
            } else {
                (255 * BG_ALPHA_COEFF).toInt()
            }

    private var darkMode: Boolean = false

    /**
     * With animType 1 the mask is installed and the matrix keeps no scale until applyMatrixScale
     * runs; other types get the fixed bitmapScale at once.
     */
    init {
        if (PageSlideAnimUtil.animType == 1) {
            foreground = foregroundDrawable
        } else {
            matrix.postScale(bitmapScale.toFloat(), bitmapScale.toFloat())
        }
        darkMode = UiUtils.isDarkMode()
    }

    /**
     * Null or recycled bitmaps are ignored; an existing paint is reused so the alpha set during
     * the slide survives a wallpaper change.
     */
    private fun setBgBitmap(bitmap: Bitmap?) {
        Logger.d(tag, "setBgBitmap backgroundBitmap: $bitmap")
        // 背景不为空才执行
        bitmap?.let { bg ->
            if (!bg.isRecycled) {
                try {
                    // MIRROR tiling fills any area outside the scaled bitmap with reflected copies
                    // instead of empty space.
                    val shader = BitmapShader(bg,
                        Shader.TileMode.MIRROR, Shader.TileMode.MIRROR)

                    shader.setLocalMatrix(matrix)
                    if (paint != null) {
                        paint?.shader = shader
                    } else {
                        paint = createPaint(shader)
                    }
                } catch (e: Throwable) {
                    Logger.e(tag, "setBgBitmap error: ${e.message}")
                }
                invalidate()
            }
        }
    }

    /**
     * The alpha comes from paintAlpha at creation time, so a paint built mid-slide starts at the
     * current progress.
     */
    fun createPaint(shader: BitmapShader): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = shader
        paint.alpha = paintAlpha
        Logger.d(tag, "setBgBitmap paintAlpha: ${paint.alpha}, progress: $progress")
        return paint
    }

    /**
     * 依据动画进度修改模糊背景屏幕显示效果
     */
    private fun setParamAndInvalidate(progress: Float) {
        val level = PageSlideAnimUtil.animLevel
        val type = PageSlideAnimUtil.animType
        // Logs only at the two ends of a slide, to keep per-frame calls quiet.
        if (progress == 0.0f || progress == 1.0f) {
            Logger.d(tag, "setParamAndInvalidate level=$level type=$type $progress, $workSpaceType")
        }
        // Levels 1 and 3 only fade the mask; level 2 also fades the paint and shrinks the matrix;
        // any other level just redraws.
        when (level) {
            1 -> {
                applyForegroundAlpha(progress)
            }
            2 -> {
                // 背景模糊变换，模拟缩放动画
                val interProgress = INTERPOLATOR.getInterpolation(
                    progress * FG_ALPHA_COEFF).coerceAtMost(1.0f)
                paint?.let {
                    // E.g. progress 1 gives an interpolated value of 1 and alpha 255.
                    it.alpha = (255 * BG_ALPHA_COEFF * interProgress).toInt()
                }
                applyForegroundAlpha(progress)
                applyMatrixScale(progress)
            }
            3 -> {
                applyForegroundAlpha(progress)
            }
        }
        invalidate()
    }

    /**
     * 设置背景遮罩的显示透明度
     */
    fun applyForegroundAlpha(progress: Float) {
        // E.g. progress 0.5 in light mode gives 0.5 × 127 = 63.5, stored as 63. Values above 1 are
        // clamped; negatives are not.
        val alpha = progress.coerceAtMost(1.0f) * maxAlpha()
        foregroundDrawable.alpha = alpha.toInt()
    }

    /**
     * 动画进度改变模糊层大小，自定义简单的缩放处理
     */
    fun applyMatrixScale(progress: Float) {
        // E.g. with progress 1 and bitmapScale 4, scale ≈ 0.9, the matrix scales by about 3.6, and
        // translating by half of width × 0.1 keeps the shrink centred. The min keeps scale at most
        // 1 for negative progress.
        val scale = Math.min(1f, 1f - progress * MATRIX_SCALE_OFFSET)
        matrix.reset()
        matrix.postScale(bitmapScale * scale, bitmapScale * scale)
        val tx = width * (1f - scale)
        val ty = height * (1f - scale)
        matrix.postTranslate(tx / 2, ty / 2)
    }

    /**
     * Dark mode caps the mask at 25, except for HiLibrary at level 1; every other case caps it at
     * 127.
     */
    fun maxAlpha() = if (darkMode && (workSpaceType != "HiLibrary" ||
            PageSlideAnimUtil.animLevel != 1)) {
        MAX_ALPHA_COEFF_LIGHT_SMALL
    } else {
        MAX_ALPHA_COEFF_DEFAULT
    }

    var observer: Observer<Bitmap>? = null

    fun removeObserver() {
        Logger.d(tag, "removeObserver wallpaper bitmap")
        observer?.let { wallPaperManager.wallPaperBitmap.removeObserver(it) }
        observer = null
    }

    fun addToWorkSpace(workSpace: FrameLayout) {
        (parent as? ViewGroup)?.removeView(this)
        workSpace.addView(this, 0, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * 清理背景动效
     */
    fun clearWallPaperBackground() {
        Logger.d(tag, "clearWallPagerBackground")
        // bgBitmap is kept, so refreshBackground can rebuild the paint later; postInvalidate also
        // works off the UI thread.
        paint = null
        postInvalidate()
    }

    /**
     * 更新视图内主题处理
     */
    fun onThemeChanged() {
        darkMode = UiUtils.isDarkMode()
        if (PageSlideAnimUtil.animType == 1) {
            // Reloads the mask colour because the resource may resolve differently after a theme
            // change.
            foregroundDrawable.color = context.getColor(foregroundResId)
            // The mask alpha is reapplied while visible. At progress 0 it is set back to hidden.
            if (progress > 0.0f) {
                // 仅重绘当前值
                applyForegroundAlpha(progress)
            } else {
                foregroundDrawable.alpha = 0
            }
        }
    }

    fun observeWallpaper(updateMainPageBg: () -> Unit) {
        // Clearing first keeps repeated calls from stacking observers on the same LiveData.
        removeObserver()
        if (wallPaperManager.shouldShowWallPaper()) {
            // 设置壁纸数据
            observer = Observer<Bitmap> { bitmap ->
                if (workSpaceType == "HiBoard" &&
                    !FeatureFlags.isSigned) {
                    Logger.d(tag, "observe wallpaper not sign")
                    return@Observer
                }
                Logger.i(tag, "observe wallpaper bitmap: $bitmap, isRecycled: ${bitmap?.isRecycled}")
                bgBitmap = bitmap
                setBgBitmap(bitmap)
                updateMainPageBg.invoke()
            }
            // observeForever holds this view until removeObserver runs, whatever the lifecycle.
            wallPaperManager.wallPaperBitmap.observeForever(observer!!)
        }
    }

    /**
     * 更新进度，控制窗口和模糊背景变化效果
     */
    fun setProgress(workSpace: FrameLayout, progress: Float) {
        // The overlay parent is shown or hidden only when its openMethod matches this view's
        // workSpaceType.
        workSpace.parent.let { view ->
            if (view is View && view.isAttachedToWindow &&
                (view as? HiBoardOverlayCallback)?.openMethod == workSpaceType) {
                if (progress > 0.0f) { // 即刻显示
                    view.alpha = 1.0f
                } else {
                    view.alpha = 0f
                }
            }
        }
        // animType 0 fades the workspace linearly; other types show it fully once progress is
        // above 0 and let the blur layers animate.
        if (PageSlideAnimUtil.animType == 0) {
            workSpace.alpha = progress
        } else {
            if (progress > 0.0f) {
                workSpace.alpha = 1.0f
            } else {
                workSpace.alpha = 0f
            }
            setParamAndInvalidate(progress)
        }
        this.progress = progress
        // Resetting at either end lets the recycled-bitmap log in onDraw appear once per slide.
        if (progress == 0.0f || progress == 1.0f) {
            recycleWarned = false
        }
    }

    fun refreshBackground() {
        val backgroundBitmap = bgBitmap
        if (backgroundBitmap == null || backgroundBitmap.isRecycled) {
            return
        }
        val shader = BitmapShader(backgroundBitmap,
            Shader.TileMode.MIRROR, Shader.TileMode.MIRROR)
        shader.setLocalMatrix(matrix)
        paint?.let {
            it.shader = shader
        } ?: { paint = createPaint(shader) }()
        postInvalidate()
    }

    private var recycleWarned = false

    override fun onDraw(canvas: Canvas) {
        paint?.let {
            val backgroundBitmap = bgBitmap
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled) {
                // The matrix is reapplied on every draw, so scale changes from applyMatrixScale
                // take effect without a new shader.
                it.shader?.setLocalMatrix(matrix)
                canvas.drawPaint(it)
            } else {
                // Logs only once until setProgress reaches 0 or 1 again, so repeated frames do not
                // flood the log.
                if (!recycleWarned) {
                    recycleWarned = true
                    val bitmap = wallPaperManager.wallPaperBitmap.value
                    Logger.d(tag, "wallPaperBg bitmap recycled: ${bitmap?.isRecycled}")
                }
            }
        }
    }
}
