/*
 * Draws one preview tile of a card folder icon. Tiles whose index is below the folder container's
 * maxNormalIconCount show their drawable as a plain image view; the rest are painted by
 * drawFolderIcon from the preview bitmap, scaled by iconMatrix, over an optional empty-preview
 * background and under a color mask. The caller sets animProgress between draws to drive fades
 * whose direction iconType picks, and setPreview supplies the bitmap and matrix that drawContent
 * later reads. The six-argument constructor must be used, since only it sets the lateinit
 * iconRectF that setPreview and the draw path need.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.AppGlobals
import unnamed.CardInterpolators
import unnamed.FolderContainer
import unnamed.FolderType
import unnamed.PreviewHost

class CardFolderImage : HwImageView, PreviewHost {

    private val maskPaint: Paint = Paint()
    private var maskColor = 0
    private val bitmapPaint: Paint = Paint()
    private var iconType = -1
    private var contentBitmap: Bitmap? = null
    private lateinit var iconRectF: RectF
    private val iconMatrix = Matrix()
    private var maxNormalIconCount = 0
    private var animProgress = 0f
    private var showIcon = false
    private var index = 0
    var emptyPreviewBackground: Drawable? = null
        private set
    var showingType: FolderType? = null
        private set
    private var childModeRestrictedApp = false

    constructor(context: Context) : super(context) {
        maskPaint.isAntiAlias = true
        maskPaint.isFilterBitmap = true
        // SRC_ATOP paints the mask only where pixels already exist, so it tints the drawn icon
        // without filling the transparent area around it.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        bitmapPaint.isAntiAlias = true
        bitmapPaint.isFilterBitmap = true
    }

    constructor(
        launcher: Context,
        iconType: Int,
        iconRectF: RectF,
        index: Int,
        folderContainer: FolderContainer,
        disablePreviewColor: Boolean
    ) : this(launcher) {
        this.iconType = iconType
        this.iconRectF = iconRectF
        this.index = index
        maxNormalIconCount = folderContainer.maxNormalIconCount
        // Tiles past maxNormalIconCount skip super.onDraw and show only what drawFolderIcon
        // paints.
        showIcon = index <= maxNormalIconCount
        if (index >= maxNormalIconCount) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            if (!disablePreviewColor) {
                maskColor = getPreviewColor(index - maxNormalIconCount)
            }
        }
    }

    override fun setPreview(drawable: Drawable?, folderIcon: FolderContainer) {
        if (index < maxNormalIconCount) {
            setImageDrawable(drawable)
        }
        val containWidth = iconRectF.width()
        val containHeight = iconRectF.height()
        // Both axes scale to the shorter side of iconRectF, so the bitmap fills a square: a
        // 200x100 bitmap in a 120x100 rect gets scales 0.5 and 1.0 and draws at 100x100.
        val drawingSize = Math.min(containWidth, containHeight)
        if (drawable is BitmapDrawable) {
            contentBitmap = drawable.bitmap
            // A recycled or zero-sized bitmap is still stored but leaves the previous matrix in
            // place.
            if (contentBitmap != null) {
                if (!contentBitmap!!.isRecycled && contentBitmap!!.width > 0 && contentBitmap!!.height > 0) {
                    val scaleX = drawingSize / contentBitmap!!.width
                    val scaleY = drawingSize / contentBitmap!!.height
                    iconMatrix.setScale(scaleX, scaleY)
                }
            } else {
                Logger.d("CardFolderImage", "setIconDrawable incex=$index mContentBitmap is null")
            }
        } else {
            Logger.d("CardFolderImage", "setIconDrawable incex=$index drawable is not BitmapDrawable")
        }
    }

    override fun setShowingType(showingType: FolderType) {
        this.showingType = showingType
    }

    override fun setChildModeRestrictedApp(isChildModeRestrictedApp: Boolean) {
        childModeRestrictedApp = isChildModeRestrictedApp
    }

    override fun setEmptyPreviewBackground(emptyPreviewBackground: Drawable?) {
        this.emptyPreviewBackground = emptyPreviewBackground ?: null
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // The folder preview is painted first, so when showIcon holds, the image view's drawable
        // lands on top of it.
        drawFolderIcon(canvas)
        if (showIcon) {
            super.onDraw(canvas)
        }
        canvas.restore()
    }

    fun drawFolderIcon(canvas: Canvas) {
        if (index < maxNormalIconCount) {
            return
        }
        // Type 0 fades the empty background out, type 1 fades it in
        if (iconType == 0 || iconType == 1) {
            val animProgress = animProgress
            var maskAlpha = 0
            var backgroundAlpha = 50

            val interpolatorProgress = CardInterpolators.interpolator.getInterpolation(animProgress)
            // Example with a mask color alpha of 200: at progress 0.5, type 0 gives a mask alpha
            // of 60 and type 1 gives 100; the background alpha is the interpolated progress times
            // 255, or its complement for type 0.
            if (iconType == 0) {
                maskAlpha = ((Color.alpha(maskColor) * (0.8f - animProgress)).toInt())
                backgroundAlpha = ((1f - interpolatorProgress) * 255).toInt()
            }

            if (iconType == 1) {
                maskAlpha = ((Color.alpha(maskColor) * animProgress).toInt())
                backgroundAlpha = (interpolatorProgress * 255).toInt()
            }
            drawEmptyPreviewBackground(canvas, backgroundAlpha)
            // The mask is drawn only when a bitmap was actually painted, so it never tints an
            // empty tile.
            if (drawContent(canvas)) {
                drawMask(canvas, maskAlpha)
            }
        }
    }

    fun drawMask(canvas: Canvas, maskAlpha: Int) {
        // Child-mode restriction overrides the animated alpha and draws the resource mask color at
        // that color's own alpha, even when maskAlpha is zero or negative.
        if (isChildModeRestricted()) {
            maskPaint.color = resources.getColor(R.color.magic_library_parent_control_icon_mask, null)
            canvas.drawRect(0f, 0f, iconRectF.width(), iconRectF.height(), maskPaint)
        } else if (maskAlpha > 0) {
            maskPaint.color = maskColor
            maskPaint.alpha = maskAlpha
            canvas.drawRect(0f, 0f, iconRectF.width(), iconRectF.height(), maskPaint)
        }
    }

    fun drawContent(canvas: Canvas): Boolean {
        if (contentBitmap == null) {
            return false
        }
        if (contentBitmap!!.isRecycled) {
            Logger.d("CardFolderImage", "drawContent incex=$index mContentBitmap is recycled")
            return false
        }
        drawBitmapContent(canvas, contentBitmap!!)
        return true
    }

    fun drawBitmapContent(canvas: Canvas, bitmap: Bitmap) {
        canvas.drawBitmap(bitmap, iconMatrix, bitmapPaint)
    }

    fun isChildModeRestricted(): Boolean {
        return childModeRestrictedApp
    }

    fun drawEmptyPreviewBackground(canvas: Canvas, backgroundAlpha: Int) {
        // Nothing is drawn without a background drawable or at zero alpha; otherwise the drawable
        // is stretched to the iconRectF size with its alpha changed in place.
        if (emptyPreviewBackground == null || backgroundAlpha <= 0) {
            return
        }
        emptyPreviewBackground!!.alpha = backgroundAlpha
        emptyPreviewBackground!!.setBounds(0, 0, iconRectF.width().toInt(), iconRectF.height().toInt())
        emptyPreviewBackground!!.draw(canvas)
    }

    fun setAnimProgress(animProgress: Float) {
        this.animProgress = animProgress
    }

    /**
     * previewIndex is the tile's index minus maxNormalIconCount: with 4 normal icons, index 4 maps
     * to 0 and is transparent, 5 gets the second color and 6 or more the third; without a global
     * context a fixed color is returned before the index is checked.
     */
    fun getPreviewColor(previewIndex: Int): Int {
        if (AppGlobals.getContext() == null) {
            return Color.argb(26, 0, 0, 0)
        }
        val colorRes: Int = when {
            previewIndex <= 0 -> {
                return Color.argb(0, 0, 0, 0)
            }

            previewIndex == 1 -> {
                R.color.magic_library_card_folder_preview_second_color_1
            }

            else -> {
                R.color.magic_library_card_folder_preview_third_color_1
            }
        }
        return ContextCompat.getColor(context, colorRes)
    }

    companion object
}
