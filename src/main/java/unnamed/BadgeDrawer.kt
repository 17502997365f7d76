/*
 * Draws small badges onto an app view's canvas: a colored dot, an unread-count badge, a download
 * flag, and a blue dot with a white icon inside. Each public drawer first checks the view width.
 * It then works out pixel sizes from the colCount argument, the global SpanConfig column count and
 * scaleCompensation. Finally it renders a shape or vector drawable into a bitmap and draws it near
 * a corner, or near the left edge in RTL. Drawables come from a cache keyed by resource id and
 * shared by every caller, so any color, stroke, tint or bounds set on one stays on it. The number
 * drawer also leaves its settings on the caller's Paint.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.hihonor.magiclibrary.appmanager.presentation.ui.BaseAppResourceView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import kotlin.math.roundToInt

/**
 * Reads the badge top-margin dimension through AppGlobals.context and serves only as the
 * initializer of the lazy value below.
 */
private object BadgeMarginTop : () -> Float {
    override fun invoke(): Float =
        AppGlobals.context.resources
            .getDimension(R.dimen.magic_library_badge_margin_top)
}

/**
 * lazy() uses its default synchronized mode, so the dimension is read once on first access and
 * kept for the life of the process; a later configuration change does not re-read it.
 */
private val badgeMarginTopLazy: Lazy<Float> = lazy(BadgeMarginTop)

private fun getBadgeMarginTop(): Float = badgeMarginTopLazy.value

/**
 * Draws a filled circle whose color is appResource's getFolderIdValue(). Nothing is drawn when
 * appResource or that value is null. The dot's center sits halfIconHeight below the top and,
 * left-to-right, halfIconHeight plus 1.2dp in from the right edge.
 */
fun BaseAppResourceView.drawRedBadge(canvas: Canvas, colCount: Int, scaleCompensation: Float = 1.0f) {
    appResource?.getFolderIdValue()?.let { colorValue ->
        if (this.width == 0 || this.width == -1) {
            Logger.e("BadgeUtil", "Invalid width or color")
            return
        }
        // The drawable is the cached shared instance, so the stroke, color and bounds set here
        // stay on it for the next caller of this resource, including drawNumberBadge's
        // single-digit badge.
        loadGradientDrawable(R.drawable.magic_library_shape_bg_oval_red).apply {
            setStroke(DensityUtils.dp2px(0.5f), resolveColor(R.color.magic_library_default_shadow_color))
            val calcIconHeight = calcIconHeight(colCount)
            val viewWidth = this@drawRedBadge.width
            val halfIconHeight = calcIconHeight / 2
            setColor(ColorStateList.valueOf(colorValue))
            // The dot size follows the view's currentPagePosition, while the position below
            // follows the colCount argument.
            val spanPix =
                RedDotSizeCalculator.measure(this@drawRedBadge, scaleCompensation)
            val leftValue =
                if (isRTL()) {
                    DensityUtils.dp2px(1f)
                } else {
                    // Example: a view 200px wide with calcIconHeight 60 (half 30), spanPix 20 and
                    // dp2px(1.2f) = 3 gives left = 200 - 30 - 10 - 3 = 157.
                    viewWidth - halfIconHeight - spanPix / 2 - DensityUtils.dp2px(1.2f)
                }
            // With half 30 and spanPix 20 the top is 20, which puts the dot's center 30px down.
            val topValue = halfIconHeight - spanPix / 2
            bounds = Rect(0, 0, spanPix, spanPix)
            val bitmap =
                toBitmap(
                    spanPix,
                    spanPix,
                    Bitmap.Config.ARGB_8888,
                )
            canvas.drawBitmap(
                bitmap,
                leftValue.toFloat(),
                topValue.toFloat(),
                Paint(Paint.ANTI_ALIAS_FLAG),
            )
        }
    }
}

/**
 * Draws a badge showing appResource's sort order; values above 99 show "99+". The geometry is
 * computed twice: unscaled to find the badge center, then scaled by scaleCompensation around that
 * center. Afterwards mPaint keeps the white color, center alignment, scaled text size and "pnum"
 * setting.
 */
fun BaseAppResourceView.drawNumberBadge(canvas: Canvas, colCount: Int, scaleCompensation: Float = 1.0f, mPaint: Paint) {
    appResource?.getSortOrder()?.let { intValue ->
        if (this.width == 0 || this.width == -1) {
            Logger.e("BaseAppResourceView", "Invalid width")
            return
        }
        val isCompact = isCompactMode(colCount)
        val padding = buildPadding(colCount)
        val textSize = calcTextSize(colCount, isCompact) * scaleCompensation
        val originTextSize = calcTextSize(colCount, isCompact)
        // The unscaled size is set first so that the digit width measured next does not depend on
        // scaleCompensation.
        mPaint.textSize = originTextSize.toFloat()
        val zeroWidth = mPaint.measureText("0")
        // The cap of 3 matches the three characters of "99+": 5 gives 1, 42 gives 2, 1234 gives 3.
        val digitCount = minOf(intValue.toString().length, 3)
        // A single digit uses the oval shape, whose height later equals its width. Longer counts
        // use the other shape with a capped height.
        val badgeRes =
            when (digitCount) {
                1 -> R.drawable.magic_library_shape_bg_oval_red
                else -> R.drawable.magic_library_shape_unread_number
            }
        val originDrawable = loadGradientDrawable(badgeRes)
        // The color is reset on every call because the cached oval may still carry the color
        // drawRedBadge last gave it.
        originDrawable.setColor(ColorStateList.valueOf(resolveColor(R.color.magic_library_red_dot)))
        val width = calcBadgeSpan(isCompact, digitCount, zeroWidth, padding)
        val height =
            clampWidth(digitCount, originTextSize.toFloat(), width, padding)
        // This is the unscaled center x: half the unscaled span plus 1dp in from the right edge.
        // The top value below is the unscaled center y, half the unscaled height.
        val left = this@drawNumberBadge.width - width / 2 - DensityUtils.dp2px(1f)
        val top = height / 2
        // The scaled width and height are centered on the unscaled center, so scaling grows the
        // badge evenly around that point.
        val badgeWidth = calcBadgeWidth(isCompact, digitCount, zeroWidth, padding, scaleCompensation)
        val badgeHeight = calcNumberHeight(digitCount, height, badgeWidth, scaleCompensation)
        val badgeLeft =
            if (isRTL()) {
                DensityUtils.dp2px(1f)
            } else {
                left - badgeWidth / 2
            }
        val badgeTop = top - badgeHeight / 2
        originDrawable.bounds = Rect(0, 0, badgeWidth, badgeHeight)
        val bitmap =
            originDrawable.toBitmap(
                badgeWidth,
                badgeHeight,
                Bitmap.Config.ARGB_8888,
            )
        // The bitmap is drawn with mPaint before the text settings below change that paint.
        canvas.drawBitmap(
            bitmap,
            badgeLeft.toFloat(),
            badgeTop.toFloat(),
            mPaint,
        )
        val textValue =
            if (intValue <= 99) {
                intValue.toString()
            } else {
                "99+"
            }
        with(mPaint) {
            color = Color.WHITE
            this.textSize = textSize
            textAlign = Paint.Align.CENTER
        }
        val fontMetricsInt = mPaint.fontMetricsInt
        // This is the baseline offset from the badge top. Example: badgeHeight 40 and descent -
        // top = 30 give (40 + 15) / 2 = 27.5. The lazily read top margin is then added.
        val adjustedTextWidth =
            (badgeHeight + (
                fontMetricsInt.descent - fontMetricsInt.top
                ) / 2) / 2f
        val x = badgeLeft + badgeWidth / 2f
        val y = badgeTop + adjustedTextWidth + getBadgeMarginTop()
        // The "pnum" font feature asks for proportional digits.
        mPaint.fontFeatureSettings = "pnum"
        canvas.drawText(textValue, x, y, mPaint)
    }
}

/**
 * The resource must inflate to a VectorDrawable, or the cast throws.
 */
private fun loadVectorDrawable(@DrawableRes resId: Int): VectorDrawable =
    loadDrawable(resId) as VectorDrawable

private fun calcBadgeSpan(
    isCompact: Boolean,
    digitCount: Int,
    zeroWidth: Float,
    padding: PaddingParams,
): Int =
    if (isCompact) {
        (digitCount * zeroWidth + padding.paddingLeft + padding.paddingRight).toInt()
    } else {
        (digitCount * zeroWidth + padding.paddingLeft + padding.paddingRight + DensityUtils.dp2px(2.5f)).toInt()
    }

/**
 * Takes the same sum as calcBadgeSpan and multiplies it by scaleCompensation. Multiplying by 100,
 * truncating to Int and integer-dividing by 100 keeps only whole pixels: 30.57 becomes 3057, then
 * 30.
 */
private fun calcBadgeWidth(
    isCompact: Boolean,
    digitCount: Int,
    zeroWidth: Float,
    padding: PaddingParams,
    scaleCompensation: Float,
): Int =
    if (isCompact) {
        (((digitCount * zeroWidth + padding.paddingLeft + padding.paddingRight) * scaleCompensation) * 100).toInt() /
            100
    } else {
        (((digitCount * zeroWidth + padding.paddingLeft + padding.paddingRight + DensityUtils.dp2px(2.5f)) * scaleCompensation) * 100).toInt() /
            100
    }

private fun drawOvalDot(
    dotSize: Int,
    canvas: Canvas,
    dotLeft: Int,
    dotTop: Int,
    mPaint: Paint,
) {
    // A size of zero or less returns before any bitmap of that size is requested.
    if (dotSize <= 0) return
    val bgDrawable = loadGradientDrawable(R.drawable.magic_library_shape_bg_oval_blue)
    bgDrawable.setBounds(0, 0, dotSize, dotSize)
    canvas.drawBitmap(
        bgDrawable.toBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888),
        dotLeft.toFloat(),
        dotTop.toFloat(),
        mPaint,
    )
}

private fun drawDoppelgangerIcon(
    dotSize: Int,
    canvas: Canvas,
    dotLeft: Float,
    dotTop: Float,
    mPaint: Paint,
) {
    if (dotSize <= 0) return
    val vectorDrawable = loadVectorDrawable(R.drawable.magic_library_doppelganger_app)
    // setTint changes the cached instance, so every later user of this resource gets it tinted
    // white.
    vectorDrawable.setTint(Color.WHITE)
    vectorDrawable.setBounds(0, 0, dotSize, dotSize)
    val bitmap = vectorDrawable.toBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888)
    canvas.drawBitmap(bitmap, dotLeft, dotTop, mPaint)
}

private fun resolveColor(
    @ColorRes colorRes: Int,
): Int =
    ResourcesCompat.getColor(AppGlobals.context.resources, colorRes, null)

/**
 * Returns the unscaled badge height. A single digit reuses the width so the shape stays round.
 * Longer counts use the unscaled text size plus twice the top padding, capped at dp2px(20f).
 */
private fun clampWidth(
    digitCount: Int,
    originTextSize: Float,
    width: Int,
    padding: PaddingParams,
): Int =
    if (digitCount == 1) {
        width
    } else {
        val height = originTextSize + padding.paddingTop * 2
        if (height > DensityUtils.dp2px(20f)) {
            DensityUtils.dp2px(20f)
        } else {
            height.toInt()
        }
    }

/**
 * Branch order matters: the first test, colCount other than 2 while SpanConfig has 2 columns, wins
 * over colCount 0 or 3. For 3, 15dp is scaled by iconDimensions.second over the view width; 45px ×
 * 96/192 = 22.5 rounds to 23.
 */
private fun BaseAppResourceView.calcIconHeight(colCount: Int): Int {
    val halfIconHeight =
        if (colCount != 2 && SpanConfig.instance.columnCount == 2) {
            DensityUtils.dp2px(18f)
        } else if (colCount == 0) {
            DensityUtils.dp2px(11.25f)
        } else if (colCount == 3) {
            // 计算图标高度（基于view实际宽度）
            val ratio = this.iconDimensions.second.toFloat() / this.width.toFloat()
            (DensityUtils.dp2px(15f) * ratio).roundToInt()
        } else {
            DensityUtils.dp2px(15f)
        }
    return halfIconHeight
}

/**
 * Returns 2 when colCount isn't 2 while SpanConfig has 2 columns, or when isEquipment68Or85 holds;
 * otherwise 1. Callers use the result as a dp value.
 */
internal fun paddingScale(colCount: Int): Float =
    if ((colCount != 2 && SpanConfig.instance.columnCount == 2) || AndroidUtil3.instance.isEquipment68Or85) {
        2f
    } else {
        1f
    }

/**
 * Compact mode applies only for colCount 0 while the global column count is not 2.
 */
private fun isCompactMode(colCount: Int): Boolean =
    colCount == 0 && SpanConfig.instance.columnCount != 2

/**
 * Left and top padding are fixed at 4dp; right and bottom are 1dp or 2dp, taken from paddingScale.
 */
private fun buildPadding(colCount: Int): PaddingParams {
    return PaddingParams(
        paddingLeft = DensityUtils.dp2px(4.0f),
        paddingRight = DensityUtils.dp2px(paddingScale(colCount)),
        paddingTop = DensityUtils.dp2px(4.0f),
        paddingBottom = DensityUtils.dp2px(paddingScale(colCount)),
    )
}

/**
 * The base is 20dp under the same condition as paddingScale, otherwise 18dp. Compact mode takes
 * 75% of it, so 18 becomes 13.5dp.
 */
private fun calcIconSize(
    colCount: Int,
    isCompact: Boolean,
): Int {
    val baseSize =
        if ((colCount != 2 && SpanConfig.instance.columnCount == 2) || AndroidUtil3.instance.isEquipment68Or85) {
            20f
        } else {
            18f
        }
    val finalSize = if (isCompact) baseSize * 0.75f else baseSize
    return DensityUtils.dp2px(finalSize)
}

/**
 * The red dot's side for an app view: the dot size of the view's column layout (its current page
 * position, as the badge drawers take it), scaled by [scaleCompensation].
 */
object RedDotSizeCalculator {
    fun measure(view: BaseAppResourceView, scaleCompensation: Float = 1.0f): Int {
        val colCount = view.currentPagePosition
        return calcDotSize(colCount, isCompactMode(colCount), scaleCompensation)
    }
}

/**
 * Uses the same base and compact rule as calcIconSize, then multiplies by scaleCompensation. It
 * converts a value one hundred times larger and integer-divides the result by 100.
 */
private fun calcDotSize(
    colCount: Int,
    isCompact: Boolean,
    scaleCompensation: Float,
): Int {
    val baseDensity =
        if ((colCount != 2 && SpanConfig.instance.columnCount == 2) || AndroidUtil3.instance.isEquipment68Or85) {
            20f
        } else {
            18f
        }
    val finalDensity = if (isCompact) baseDensity * 0.75f else baseDensity
    return (DensityUtils.dp2px(finalDensity * scaleCompensation * 100) / 100)
}

/**
 * The text is 15sp only when colCount isn't 2 while SpanConfig has 2 columns; unlike the size
 * helpers, isEquipment68Or85 is not checked. Compact mode turns 13sp into 9.75sp.
 */
private fun calcTextSize(
    colCount: Int,
    isCompact: Boolean,
): Int {
    val baseTextSp =
        if (colCount != 2 && SpanConfig.instance.columnCount == 2) {
            15f
        } else {
            13f
        }
    val adjusted = baseTextSp * (if (isCompact) 0.75f else 1f)
    return DisplayUtils2.spToPx(AppGlobals.context, adjusted)
}

/**
 * A single digit reuses badgeWidth so the shape stays square. Otherwise the height is scaled by
 * scaleCompensation and truncated.
 */
private fun calcNumberHeight(
    digitCount: Int,
    height: Int,
    badgeWidth: Int,
    scaleCompensation: Float,
): Int =
    if (digitCount == 1) {
        badgeWidth
    } else {
        (height * 100 * scaleCompensation / 100).toInt()
    }

/**
 * The resource must inflate to a GradientDrawable, or the cast throws.
 */
private fun loadGradientDrawable(@DrawableRes resId: Int): GradientDrawable =
    loadDrawable(resId) as GradientDrawable

/**
 * Returns the cached drawable for resId, or loads one and caches it. A null result is not cached,
 * so the load is tried again on the next call. All callers share, and can change, the same
 * instance.
 */
internal fun loadDrawable(
    @DrawableRes resId: Int,
): Drawable? =
    BaseAppResourceView.drawableCache[resId] ?: run {
        val drawable = ResourcesCompat.getDrawable(AppGlobals.context.resources, resId, null)
        if (drawable != null) BaseAppResourceView.drawableCache.put(resId, drawable)
        drawable
    }

/**
 * Picks the download icon by column layout. The unscaled intrinsic size places its center half an
 * icon in from the bottom-right corner, or the bottom-left in RTL. The scaled bitmap is then
 * centered on that point.
 */
fun BaseAppResourceView.drawDownloadFlag(
    canvas: Canvas,
    colCount: Int,
    scaleCompensation: Float,
    mPaint: Paint,
) {
    if (this.width <= 0) {
        Logger.e("BadgeUtil", "Invalid width")
        return
    }
    val isCompact = isCompactMode(colCount)
    val resId = when {
        colCount != 2 && SpanConfig.instance.columnCount == 2 ->
            R.drawable.magic_library_ic_continuity_folder_2_2_download
        isCompact ->
            R.drawable.magic_library_ic_continuity_folder_default_download
        else ->
            R.drawable.magic_library_ic_continuity_folder_default_big_download
    }

    val drawableApp = loadDrawable(resId)
    // When the resource yields no drawable, only a log line is written and nothing is drawn.
    if (drawableApp == null) {
        Logger.i("BadgeUtil toDrawDownloadAppFlag drawable = null")
        return
    }
    val iconWidth = drawableApp.intrinsicWidth
    val iconHeight = drawableApp.intrinsicHeight
    val halfIconWidth = iconWidth / 2
    val viewWidth = this.width
    val flagLeft = if (isRTL()) halfIconWidth else (viewWidth - halfIconWidth)

    val halfIconHeight = iconHeight / 2
    val viewHeight = this.height
    val flagTop = viewHeight - halfIconHeight
    val width = iconWidth * scaleCompensation
    val height = iconHeight * scaleCompensation
    // Example: a 40×40 intrinsic icon with scale 1.5 becomes a 60×60 bitmap. In a 200×200 LTR view
    // the center is (180, 180), so the bitmap is drawn at (150, 150).
    val bitmap = drawableApp.toBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
    canvas.drawBitmap(bitmap, (flagLeft - width / 2), (flagTop - height / 2), mPaint)
}

/**
 * Draws a blue circle near the bottom corner, with the white doppelganger icon centered inside it
 * at 75% of the circle's size.
 */
fun BaseAppResourceView.drawDot(canvas: Canvas, mPaint: Paint, colCount: Int, scaleCompensation: Float = 1.0f) {
    if (this.width == 0 || this.width == -1) {
        Logger.e("BadgeUtil", "Invalid width")
        return
    }
    val isCompact = isCompactMode(colCount)
    val dotSize = calcDotSize(colCount, isCompact, scaleCompensation)
    val iconSize = calcIconSize(colCount, isCompact)
    // This is the center of the unscaled icon area, 1dp in from the right edge. In RTL the dot is
    // instead placed 1dp from the left edge.
    val flagLeft = if (isRTL()) iconSize / 2 else (this.width - iconSize / 2) - DensityUtils.dp2px(1f)
    val dotTop = (this.height - iconSize / 2) - DensityUtils.dp2px(1f)
    val iconSizeValue = dotSize * 0.75f
    val dotLeft = if (isRTL()) DensityUtils.dp2px(1f) else (flagLeft - dotSize / 2)
    val dotTopX = dotTop - dotSize / 2
    // 计算虚蓝创面图标位移距离
    val delta = (dotSize - iconSizeValue) / 2

    drawOvalDot(dotSize, canvas, dotLeft, dotTopX, mPaint)
    // Example: dotSize 48 gives an icon of 36 and a delta of 6, so the icon sits 6px inside each
    // edge of the circle.
    drawDoppelgangerIcon(iconSizeValue.toInt(), canvas, dotLeft + delta, dotTopX + delta, mPaint)
}
