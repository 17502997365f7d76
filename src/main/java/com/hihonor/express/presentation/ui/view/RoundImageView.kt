/*
 * Shows an image with rounded or oval corners and an optional border by wrapping each assigned
 * image, and optionally the background, in a RoundedDrawable. Attributes read in the constructor
 * and values passed to the setters are kept in fields. Each change then goes through
 * updateDrawableAttrs and, in most setters, updateBackground, which push corner radii, border,
 * oval flag, tile modes and scale type into the wrapped drawables before invalidate redraws. Image
 * setters resolve their input into resolvedDrawable first, then hand it to the platform view,
 * whose own scale type is mostly forced to FIT_XY. LayerDrawable images stay unwrapped, and
 * background wrapping happens only when mutateBackground is on.
 */
package com.hihonor.express.presentation.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.hihonor.express.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.AppLogger
import com.makeramen.roundedimageview.RoundedDrawable
import kotlin.math.abs

/**
 * Display an image in a rounded - corner frame and support setting the
 * radius of the comprehensive four corners , Can also set only two - corner radii on the diagonal ,
 * or four corners corner radii respectively .These can be controlled by the XML attribute
 * `riv_corner_radius` `riv_corner_radius_top_right`
 * To set , It can also be controlled dynamically in the program
 * corner radii . The edge width can also be controlled
 * `riv_border_width` and border color `riv_border_color`
 */
class RoundImageView : HwImageView {

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0)
        // The attribute value indexes scaleTypes. Without the attribute, FIT_CENTER is used.
        val index = a.getInt(R.styleable.RoundImageView_android_scaleType, -1)
        if (index >= 0) {
            setScaleType(scaleTypes[index])
        } else {
            setScaleType(ImageView.ScaleType.FIT_CENTER)
        }
        // Each corner defaults to -1 as an unset marker, so an explicit 0 can be told apart from a
        // missing value.
        cornerRadii[0] =
            a.getDimensionPixelSize(R.styleable.RoundImageView_riv_corner_radius_top_left, -1)
                .toFloat()
        cornerRadii[1] =
            a.getDimensionPixelSize(R.styleable.RoundImageView_riv_corner_radius_top_right, -1)
                .toFloat()
        cornerRadii[2] =
            a.getDimensionPixelSize(R.styleable.RoundImageView_riv_corner_radius_bottom_right, -1)
                .toFloat()
        cornerRadii[3] =
            a.getDimensionPixelSize(R.styleable.RoundImageView_riv_corner_radius_bottom_left, -1)
                .toFloat()
        // Unset corners are clamped to 0. If at least one corner was given, the shared
        // riv_corner_radius is ignored: only top-left at 8px gives radii 8, 0, 0, 0 even when
        // riv_corner_radius is 16.
        var hasOneCornerSet = false
        for (i in cornerRadii.indices) {
            if (cornerRadii[i] < 0) {
                cornerRadii[i] = 0f
            } else {
                hasOneCornerSet = true
            }
        }
        val cornerRadiusOverride =
            a.getDimensionPixelSize(R.styleable.RoundImageView_riv_corner_radius, -1).toFloat()
        // With no per-corner value, all four corners take riv_corner_radius, or 0 when it is
        // absent or negative.
        if (!hasOneCornerSet) {
            val radius = cornerRadiusOverride.coerceAtLeast(0f)
            for (i in cornerRadii.indices) {
                cornerRadii[i] = radius
            }
        }
        borderWidth =
            a.getDimensionPixelSize(R.styleable.RoundImageView_riv_border_width, -1).toFloat()
        borderWidth =
            if (borderWidth < 0) 0f else borderWidth
        borderColors = a.getColorStateList(R.styleable.RoundImageView_riv_border_color)
            ?: ColorStateList.valueOf(DEFAULT_BORDER_COLOR)
        mutateBackground = a.getBoolean(R.styleable.RoundImageView_riv_mutate_background, false)
        isOval = a.getBoolean(R.styleable.RoundImageView_riv_oval, false)
        ratio = a.getFloat(R.styleable.RoundImageView_riv_ratio, 0.toFloat())
        // The combined tile mode is applied to both axes first, so the per-axis attributes read
        // next override it for their own axis only.
        val tileMode = a.getInt(R.styleable.RoundImageView_round_riv_tile_mode, TILE_MODE_UNDEFINED)
        if (tileMode != TILE_MODE_UNDEFINED) {
            tileModeX = toTileMode(tileMode)
            tileModeY = toTileMode(tileMode)
        }
        val tileModeX = a.getInt(R.styleable.RoundImageView_round_riv_tile_mode_x, TILE_MODE_UNDEFINED)
        if (tileModeX != TILE_MODE_UNDEFINED) {
            this.tileModeX = toTileMode(tileModeX)
        }
        val tileModeY = a.getInt(R.styleable.RoundImageView_round_riv_tile_mode_y, TILE_MODE_UNDEFINED)
        if (tileModeY != TILE_MODE_UNDEFINED) {
            this.tileModeY = toTileMode(tileModeY)
        }

        // apply the attributes to the image drawable
        resolvedDrawable = drawable
        // Reapplies the current settings to whatever drawable is already on the view. updateAttrs
        // affects it only if it is a RoundedDrawable.
        updateDrawableAttrs()

        // set the background
        backgroundDrawable = background
        // With mutateBackground on, the background is replaced by a configured RoundedDrawable
        // copy. updateBackground never installs it itself, so the branch below does that.
        updateBackground(true)
        if (mutateBackground) {
            super.setBackgroundDrawable(backgroundDrawable)
        }
        a.recycle()
    }

    /**
     * The drawable actually shown: a RoundedDrawable wrapper, or a LayerDrawable left as is.
     */
    private var resolvedDrawable: Drawable? = null
    private var backgroundDrawable: Drawable? = null
    /**
     * Holds the last resource id so a repeated setImageResource with the same id is skipped. It is
     * reset to 0 whenever a drawable or bitmap is set directly, or when loading that id fails.
     */
    private var imageResId = 0
    private var backgroundResId = 0
    /**
     * hasColorFilter and mutateDrawable both become true on the first setColorFilter and stay
     * true, so later attribute updates reapply the filter to resolvedDrawable.
     */
    private var hasColorFilter = false
    private var mutateDrawable = false
    private var colorFilter: ColorFilter? = null
    private var scaleType: ScaleType? = null
    /**
     * Radii in px, indexed top-left, top-right, bottom-right, bottom-left, matching the attributes
     * read in the constructor.
     */
    private val cornerRadii = floatArrayOf(0f, 0f, 0f, 0f)
    private var borderWidth = 0f
    private var borderColors: ColorStateList? = ColorStateList.valueOf(DEFAULT_BORDER_COLOR)
    private var mutateBackground = false

    @ColorInt
    fun getBorderColor(): Int {
        // Returns only the state list's default color, not the color for the current drawable
        // state.
        return borderColors!!.defaultColor
    }

    fun getBorderColors(): ColorStateList? {
        return borderColors
    }

    fun getBorderWidth(): Float {
        return borderWidth
    }

    fun setBorderWidth(width: Float) {
        if (borderWidth == width) {
            return
        }
        // The new width goes to the image and, when mutateBackground is on, to the background as
        // well.
        borderWidth = width
        updateDrawableAttrs()
        updateBackground(false)
        invalidate()
    }

    /**
     * @param colors Set the border colors, black when null.
     */
    fun setBorderColor(colors: ColorStateList?) {
        if (borderColors == colors) {
            return
        }
        borderColors = colors ?: ColorStateList.valueOf(DEFAULT_BORDER_COLOR)
        updateDrawableAttrs()
        updateBackground(false)
        // A color change has nothing to show without a border, so a redraw is requested only when
        // the width is positive.
        if (borderWidth > 0) {
            invalidate()
        }
    }

    /**
     * @param tileModeX Shader TileMode of the image, x direction
     */
    var tileModeX: Shader.TileMode? = DEFAULT_TILE_MODE
        set(tileModeX) {
            // Assigning the same mode returns early, so no drawable update or redraw happens.
            if (field == tileModeX) {
                return
            }
            field = tileModeX
            updateDrawableAttrs()
            updateBackground(false)
            invalidate()
        }

    /**
     * @param tileModeY Shader TileMode of the image, y direction
     */
    var tileModeY: Shader.TileMode? = DEFAULT_TILE_MODE
        set(tileModeY) {
            if (field == tileModeY) {
                return
            }
            field = tileModeY
            updateDrawableAttrs()
            updateBackground(false)
            invalidate()
        }

    /**
     * Height to width ratio; when it is not 0 the height is measured as width * ratio.
     */
    private var ratio = 0.0f

    private var isOval = false

    /**
     * @param oval If `true`, the image will be cropped to a circle.
     */
    fun setOval(oval: Boolean) {
        // Unlike the other setters, there is no equality check, so every call reapplies attributes
        // and redraws.
        isOval = oval
        updateDrawableAttrs()
        updateBackground(false)
        invalidate()
    }

    /**
     * @param cornerRadius Apply the same radius to all corners
     */
    var cornerRadius: Float
        get() = maxCornerRadius
        set(cornerRadius) {
            setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        }
    val maxCornerRadius: Float
        get() {
            // cornerRadius reads back the largest of the four radii: per-corner radii 4, 12, 0, 8
            // read as 12.
            var maxRadius = 0f
            for (r in cornerRadii) {
                maxRadius = maxOf(r, maxRadius)
            }
            return maxRadius
        }

    private fun loadBackgroundDrawable(): Drawable? {
        // Returns null only when resources is unavailable. A failed lookup leaves d null and
        // clears backgroundResId, so a later call with the same id is not skipped, and that null
        // is still passed to fromDrawable.
        val resources = resources ?: return null
        var d: Drawable? = null
        if (backgroundResId != 0) {
            try {
                d = resources.getDrawable(backgroundResId, null)
            } catch (e: Exception) {
                Log.w(TAG, "Unable to find resource: " + backgroundResId, e)
                backgroundResId = 0
            }
        }
        return RoundedDrawable.fromDrawable(d)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    private fun resolveDrawable(drawable: Drawable?): Drawable? {
        // A LayerDrawable is kept as is rather than converted to a RoundedDrawable.
        if (drawable is LayerDrawable) {
            AppLogger.i("RoundImageView-- resolveDrawable")
            return drawable as Drawable
        } else {
            AppLogger.i("RoundImageView-- resolveDrawable2")
        }
        // Every other drawable is wrapped. A LayerDrawable is not a RoundedDrawable, so
        // updateAttrs gives it no corner, border or oval settings.
        return RoundedDrawable.fromDrawable(drawable)
    }

    private fun resolveResource(): Drawable? {
        val resources = resources ?: return null
        var d: Drawable? = null
        if (imageResId != 0) {
            try {
                d = resources.getDrawable(imageResId, null)
            } catch (e: Exception) {
                Log.w(TAG, "Unable to find resource: " + imageResId, e)
                imageResId = 0
            }
        }
        // Mirrors resolveDrawable for resource ids: a LayerDrawable resource is returned
        // unwrapped, and anything else, including a null from a failed lookup, goes to
        // fromDrawable.
        return if (d is LayerDrawable) {
            AppLogger.i("RoundImageView-- resolveResource")
            d as Drawable?
        } else {
            AppLogger.i("RoundImageView-- resolveResource2")
            RoundedDrawable.fromDrawable(d)
        }
    }

    override fun setBackground(background: Drawable) {
        // Routes through setBackgroundDrawable so a background set this way is wrapped when
        // mutateBackground is on.
        setBackgroundDrawable(background)
    }

    /**
     * @param left Top left radius in px
     * @param top Top right radius in px
     * @param right Bottom left radius in px
     * @param bottom Bottom right radius in px
     */
    fun setCornerRadii(left: Float, top: Float, right: Float, bottom: Float) {
        // Arguments are stored in indices 0, 1, 3, 2 in that order, so the third argument becomes
        // bottom-left and the fourth bottom-right. The early return compares each argument with
        // the slot it would be written to.
        if (cornerRadii[0] == left &&
            cornerRadii[1] == top &&
            cornerRadii[2] == bottom &&
            cornerRadii[3] == right
        ) {
            return
        }
        cornerRadii[0] = left
        cornerRadii[1] = top
        cornerRadii[3] = right
        cornerRadii[2] = bottom
        updateDrawableAttrs()
        updateBackground(false)
        invalidate()
    }

    /**
     * Controls how the image should be resized or moved to match the size of the ImageView. Any
     * scaling or panning will happen within the ImageView's padding.
     *
     * @param scaleType The desired scaling mode.
     */
    override fun setScaleType(scaleType: ScaleType) {
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType
            when (scaleType) {
                // The platform view is given FIT_XY for all of these types so the drawable is
                // stretched to the view bounds. The requested type is kept in scaleType and passed
                // to the RoundedDrawable by updateAttrs, while MATRIX reaches the superclass
                // unchanged.
                ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE, ScaleType.FIT_CENTER, ScaleType.FIT_START, ScaleType.FIT_END, ScaleType.FIT_XY -> super.setScaleType(
                    ScaleType.FIT_XY
                )
                else -> super.setScaleType(scaleType)
            }
            updateDrawableAttrs()
            updateBackground(false)
            invalidate()
        }
    }

    /**
     * Return the current scale type in use by this ImageView.
     */
    override fun getScaleType(): ImageView.ScaleType {
        // Returns the requested type, which may differ from the FIT_XY the superclass is using.
        return scaleType!!
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // A null drawable is ignored, so the previous image stays shown and imageResId is not
        // reset.
        if (drawable != null) {
            AppLogger.i("RoundImageView-- setImageDrawable")
            imageResId = 0
            resolvedDrawable = resolveDrawable(drawable)
            updateDrawableAttrs()
            super.setImageDrawable(resolvedDrawable)
        }
    }

    override fun setImageBitmap(bm: Bitmap) {
        AppLogger.i("RoundImageView-- setImageBitmap")
        imageResId = 0
        // A bitmap is always wrapped. There is no LayerDrawable case here.
        resolvedDrawable = RoundedDrawable.fromBitmap(
            bm
        )
        updateDrawableAttrs()
        super.setImageDrawable(resolvedDrawable)
    }

    override fun setImageResource(@DrawableRes resId: Int) {
        AppLogger.i("RoundImageView-- setImageResource")
        // If the resource id didn't change do nothing.
        if (imageResId != resId) {
            imageResId = resId
            // resolveResource reads imageResId, so the id must be assigned first.
            resolvedDrawable = resolveResource()
            updateDrawableAttrs()
            super.setImageDrawable(resolvedDrawable)
        }
    }

    override fun setImageURI(uri: Uri?) {
        AppLogger.i("RoundImageView-- setImageURI")
        // The superclass loads the URI into its own drawable. That drawable is read back and
        // passed through setImageDrawable so it is wrapped like any other image.
        super.setImageURI(uri)
        setImageDrawable(drawable)
    }

    /**
     * Apply a color filter to the image drawable.
     *
     * @param cf ColorFilter to apply. It is not applied to the background.
     */
    override fun setColorFilter(cf: ColorFilter) {
        // The check is by identity, so an equal but distinct ColorFilter instance is still
        // applied.
        if (colorFilter === cf) {
            return  // No change
        }
        colorFilter = cf
        hasColorFilter = true
        mutateDrawable = true
        applyColorFilter()
        invalidate()
    }

    private fun applyColorFilter() {
        // mutate gives the drawable its own state before the filter is set, so other drawables
        // from the same resource keep their colors. The result replaces resolvedDrawable.
        if (resolvedDrawable != null && mutateDrawable) {
            if (resolvedDrawable != null) {
                resolvedDrawable = resolvedDrawable!!.mutate()
            }
            if (hasColorFilter) {
                resolvedDrawable!!.colorFilter = colorFilter
            }
        }
    }

    override fun setBackgroundColor(color: Int) {
        // Turns the color into a drawable so it takes the same rounding path as other backgrounds.
        backgroundDrawable = ColorDrawable(color)
        setBackgroundDrawable(backgroundDrawable)
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        backgroundDrawable = background
        updateBackground(true)
        super.setBackgroundDrawable(backgroundDrawable)
    }

    override fun setBackgroundResource(@DrawableRes resId: Int) {
        // Reloads only when the id changes. A failed load resets backgroundResId to 0 inside
        // loadBackgroundDrawable.
        if (backgroundResId != resId) {
            backgroundResId = resId
            backgroundDrawable = loadBackgroundDrawable()
            setBackgroundDrawable(backgroundDrawable)
        }
    }

    /**
     * @param dimen Apply the same radius in dimension, which will be added to all corners
     */
    fun setCornerRadiusDimen(@DimenRes dimen: Int) {
        // getDimension returns pixels for the current display, the unit the radii are stored in.
        val radius = resources.getDimension(dimen)
        setCornerRadii(radius, radius, radius, radius)
    }

    /**
     * @param dimen Set the border width with dimension
     */
    fun setBorderWidth(@DimenRes dimen: Int) {
        setBorderWidth(resources.getDimension(dimen))
    }

    /**
     * @param color Set the border color.
     */
    fun setBorderColor(@ColorInt color: Int) {
        setBorderColor(ColorStateList.valueOf(color))
    }

    private fun updateDrawableAttrs() {
        // The image always uses the stored scaleType, while updateBackground passes FIT_XY for the
        // background.
        updateAttrs(resolvedDrawable, scaleType)
    }

    private fun updateAttrs(drawable: Drawable?, scaleType: ScaleType?) {
        if (drawable == null) {
            return
        }
        AppLogger.i("RoundImageView-- updateAttrs")
        // Only RoundedDrawable instances take the settings. Anything else, such as an unwrapped
        // LayerDrawable, is left untouched.
        if (drawable is RoundedDrawable) {
            AppLogger.i("RoundImageView-- updateAttrs2")
            drawable.setScaleType(scaleType)
                .setBorderWidth(borderWidth)
                .setBorderColor(borderColors)
                .setOval(isOval)
                .setTileModeX(tileModeX)
                .setTileModeY(tileModeY)
            // the radii are not assigned yet while the super constructor runs
            if (cornerRadii != null) {
                drawable.setCornerRadius(
                    cornerRadii!![0], cornerRadii!![1], cornerRadii!![2], cornerRadii!![3]
                )
            }
            // Reapplies any active filter after the attribute changes. It always acts on
            // resolvedDrawable, even when the drawable being updated is the background.
            applyColorFilter()
        }
    }

    private fun updateBackground(isCopy: Boolean) {
        // Without mutateBackground the background is never wrapped or configured.
        if (!mutateBackground) {
            return
        }
        // isCopy is true when a newly assigned background must be wrapped first, and false when
        // only the attributes of the existing wrapper change.
        if (isCopy) {
            backgroundDrawable =
                RoundedDrawable.fromDrawable(
                    backgroundDrawable
                )
        }
        updateAttrs(
            backgroundDrawable, ScaleType.FIT_XY
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        // A ratio within 0.1 of zero counts as unset, so a value like 0.05 is ignored. Otherwise
        // the height is forced to width times ratio: width 400 and ratio 0.75 give an exact height
        // of 300.
        if (abs(ratio - 0.0f) >= 0.1) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = (width * ratio).toInt()
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        private const val TAG = "RoundImageView"
        private const val DEFAULT_BORDER_COLOR = Color.BLACK
        /**
         * -2 lies outside the 0 to 2 range that toTileMode maps, so it marks a tile-mode attribute
         * that was not given.
         */
        const val TILE_MODE_UNDEFINED = -2

        /**
         * Default tile mode for tile_mode_x and tile_mode_y is
         * [android.graphics.Shader.TileMode.CLAMP].
         */
        val DEFAULT_TILE_MODE = Shader.TileMode.CLAMP
        /**
         * The order must match the android:scaleType enum values, since the constructor uses the
         * attribute integer as an index into this array.
         */
        private val scaleTypes = arrayOf(
            ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE
        )

        /**
         * 0, 1 and 2 map to CLAMP, REPEAT and MIRROR. Any other value yields null, which the
         * tile-mode setters store as is.
         */
        private fun toTileMode(tileMode: Int): Shader.TileMode? {
            return when (tileMode) {
                0 -> Shader.TileMode.CLAMP
                1 -> Shader.TileMode.REPEAT
                2 -> Shader.TileMode.MIRROR
                else -> null
            }
        }
    }
}
