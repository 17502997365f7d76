/*
 * Draws badges onto an AppStackView2 canvas. One is a plain coloured dot; the other is a red count
 * badge whose size comes from the measured width of a "0", times the digit count (at most 3), plus
 * margins. drawNumberBadge calls createBadgeDrawable, getBadgeSpan, getBadgeHeight,
 * getBadgeShowWidth and getBadgeShowHeight in that order, then drawCountText. Each badge's
 * GradientDrawable is turned into a new bitmap on every call. The bitmap goes near the view's
 * right edge, or at a small fixed inset from the left when isRTL() is true. A SpanConfig column
 * count of 2 selects larger fixed sizes.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.hihonor.magiclibrary.home.presentation.ui.folder.AppStackView2
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL

/**
 * @param bgColor 背景色
 * @param isRegular 是否使用缩小到75%的红点尺寸
 * @param scale 缩放倍数
 */
fun AppStackView2.drawRedDotBadge(
    canvas: Canvas, bgColor: Int, isRegular: Boolean, scale: Float = 1.0f
) {
    // Nothing is drawn while the view has no usable width (0 or -1) or when bgColor is -1.
    if (width == 0 || width == -1 || bgColor == -1) {
        Logger.e("AppStackViewEx", "no setting width,please check color")
        return
    }

    //绘制红点
    val mBadgeDrawable = loadDrawable(R.drawable.magic_library_shape_bg_oval_red) as GradientDrawable


    // Adds a thin outline in the shadow colour, so the dot stays visible against a background of
    // the same colour.
    mBadgeDrawable.setStroke(
        DensityUtils.dp2px(.5f),
        ResourcesCompat.getColor(
            AppGlobals.context.resources,
            R.color.magic_library_default_shadow_color,
            null
        )
    )

    // The two-column layout takes priority, so isRegular is ignored there.
    val isPad = SpanConfig.instance.columnCount == 2
    val labelSize = if (isPad) {
        //pad
        DensityUtils.dp2px(18f)
    } else if (isRegular) {
        DensityUtils.dp2px(11.25f)
    } else {
        DensityUtils.dp2px(15f)
    }
    // Horizontal centre of the badge, half a label size in from the right edge, with integer
    // division (width 200, labelSize 45 gives 178).
    val startX = width - labelSize / 2


    mBadgeDrawable.setColor(bgColor)

    // Scaling multiplies by 100, truncates to Int, then integer-divides by 100, so the result is
    // whole pixels rounded down: 45 px at scale 0.9 gives 4050 and then 40. The regular branch
    // instead passes the scaled value into dp2px before dividing.
    val badgeWidth =
        if (isPad) (DensityUtils.dp2px(18f) * 100 * scale).toInt() / 100 else (if (!isRegular) (DensityUtils.dp2px(
            15f
        ) * 100 * scale).toInt() / 100 else DensityUtils.dp2px(
            11.25f * 100 * scale
        ) / 100)  //把图缩小到75%
    val badgeHeight =
        if (isPad) DensityUtils.dp2px(18f * 100 * scale) / 100 else (if (!isRegular) DensityUtils.dp2px(
            15f * 100 * scale
        ) / 100 else DensityUtils.dp2px(11.25f * 100 * scale) / 100)

    // In LTR the badge's left edge is the centre minus half its width minus a small extra gap. In
    // RTL it sits at a fixed small offset from the left.
    var startXFinal: Int = 0;
    if (isRTL()) {
        startXFinal = 0 + DensityUtils.dp2px(1f);
    } else {
        startXFinal = startX - (badgeWidth / 2.0f).toInt() - DensityUtils.dp2px(1.2f)

    }

    // Centres the badge vertically on a label-sized box at the top. A scale above 1 makes startY
    // negative, so the badge reaches above the view.
    val startY: Int = labelSize / 2 - (badgeHeight / 2)
    // Bounds must match the bitmap size, or toBitmap would render the shape at a different size.
    mBadgeDrawable.setBounds(0, 0, badgeWidth, badgeHeight)
    val bitmap = mBadgeDrawable.toBitmap(badgeWidth, badgeHeight,Bitmap.Config.ARGB_8888)
    //绘制角标背景图Bitmap
    val bgPaint = Paint()
    bgPaint.isAntiAlias = true

    canvas.drawBitmap(bitmap, startXFinal.toFloat(), startY.toFloat(), bgPaint)
}


/**
 * 绘制text
 */
fun drawCountText(
    startX: Float,
    startY: Float,
    textPaint: Paint,
    measureWidth: Int,
    measureHeight: Int,
    canvas: Canvas,
    textStr: String,
    bg_width: Int
) {
    //绘制NUM
    textPaint.color = Color.WHITE
    // Overwrites the colour, size and alignment of the caller's paint, so a paint passed in is
    // left changed.
    textPaint.setAntiAlias(true)
    // The text size comes from measureWidth; drawNumberBadge passes its scaled text size here, not
    // a width.
    textPaint.textSize = measureWidth.toFloat()
    textPaint.textAlign = Paint.Align.CENTER
    val fontMetrics: Paint.FontMetricsInt = textPaint.getFontMetricsInt()
    // Integer math inside the brackets: measureHeight 40, descent 8 and top -32 give (40 + 20) / 2
    // = 30.0 below startY.
    val baseline: Float =
        (measureHeight + (fontMetrics.descent - fontMetrics.top) / 2) / 2.0f

    // With CENTER alignment, x must be the badge's horizontal centre, so half the background width
    // is added.
    val numStartX =
        startX + bg_width / 2.0f
    val numStartY = (
        startY + baseline +
                AppGlobals.context.resources.getDimension(R.dimen.magic_library_badge_margin_top))

    // Requests the OpenType "pnum" (proportional figures) feature for the digits.
    textPaint.setFontFeatureSettings("pnum")

    canvas.drawText(textStr, (numStartX), (numStartY), textPaint)
}

/**
 * 数字红点
 *
 * @param badgeNumber 角标数量
 * @param scale       缩放倍数
 */
fun AppStackView2.drawNumberBadge(canvas: Canvas, badgeNumber: Int, scale: Float = 1.0f) {
    // Negative counts are not caught here; their minus sign counts toward numCnt.
    if (width == 0 || width == -1 || badgeNumber == 0) {
        Logger.i("AppStackViewEx", "no setting width,please check")
        return
    }

    val badgeTextSizeSp: Float
    val fontScaleForBadge: Boolean

    // Two columns use 15sp unscaled. Otherwise 13sp is multiplied by 0.75 below, giving 9.75sp.
    if (SpanConfig.instance.columnCount == 2) {
        badgeTextSizeSp = 10 * 1.5f
        fontScaleForBadge = false
    } else {
        badgeTextSizeSp = 13f
        fontScaleForBadge = true
    }
    // This size includes scale and is used for the drawn text and the shown width. badgeTextSize
    // below omits scale and drives the span and height.
    val curBadgeNumberTextSize = (if (fontScaleForBadge) {
        DisplayUtils2.spToPx(AppGlobals.context, badgeTextSizeSp * 0.75f)
    } else {
        DisplayUtils2.spToPx(AppGlobals.context, badgeTextSizeSp)
    }) * scale

    val badgeTextSize = if (fontScaleForBadge) {
        DisplayUtils2.spToPx(AppGlobals.context, badgeTextSizeSp * 0.75f)
    } else {
        DisplayUtils2.spToPx(AppGlobals.context, badgeTextSizeSp)
    }

    val resources =
        AppGlobals.context.resources

    val numberTextPaint = Paint()
    //获取当前字体大小下的0宽度
    numberTextPaint.textSize = curBadgeNumberTextSize
    val textSingleNumWidth = numberTextPaint.measureText("0")

    // Caps at 3 digits, matching the three-character "99+" drawn for counts above 99.
    val numCnt: Int = if (badgeNumber.toString().length < 3) {
        badgeNumber.toString().length
    } else {
        3
    }

    //setTextSize
    numberTextPaint.textSize = badgeTextSize.toFloat()
    //获取基础字体大小下的0宽度
    val textSingleNumWidthFinal = numberTextPaint.measureText("0")
    Logger.d(
        "AppStackViewEx",
        "singleNumWidth=" + textSingleNumWidth + ",singleNumWidthFinal="
                + textSingleNumWidthFinal + ",numCnt==" + numCnt)
    //绘制红点
    val mBadgeDrawable = createBadgeDrawable(numCnt, resources)

    //红点宽度

    val badgeSpan = getBadgeSpan(numCnt, textSingleNumWidthFinal, fontScaleForBadge)

    val badgeHeight = getBadgeHeight(numCnt, badgeTextSize.toFloat(), badgeSpan)
    // Centre x uses the unscaled span, while the drawn width uses the scaled showWidth.
    val startX = (width - badgeSpan / 2).toInt()

    val showWidth =
        getBadgeShowWidth(numCnt, textSingleNumWidth, fontScaleForBadge, scale)

    // One digit gives a square bitmap (height = width), so the oval drawable renders as a circle.
    // Longer counts use the scaled badgeHeight.
    val showHeight = getBadgeShowHeight(numCnt, showWidth, badgeHeight, scale)

    var startXFinal: Int = 0;
    if (isRTL()) {
        startXFinal = 0 + DensityUtils.dp2px(1f);
    } else {
        startXFinal = startX - (showWidth / 2.0f).toInt() - DensityUtils.dp2px(1f)
    }
    // Centres the shown bitmap on the unscaled badge height, just as the dot does with labelSize.
    val startYFinal: Int = badgeHeight / 2 - (showHeight / 2)
    Logger.d(
        "AppStackViewEx",
        "showWidth=" + showWidth + ",showHeight=" + showHeight
                + ",startX=" + startXFinal + ",startY=" + startYFinal)
    mBadgeDrawable.setBounds(0, 0, showWidth, showHeight)
    val bitmap = mBadgeDrawable.toBitmap(showWidth, showHeight, Bitmap.Config.ARGB_8888)
    //绘制角标背景图Bitmap
    val bgPaint = Paint()
    bgPaint.isAntiAlias = true

    canvas.drawBitmap(bitmap, startXFinal.toFloat(), startYFinal.toFloat(), bgPaint)

    canvas.save()
    //绘制NUM
    drawCountText(
        startXFinal.toFloat(),
        startYFinal.toFloat(),
        bgPaint,
        curBadgeNumberTextSize.toInt(),
        showHeight,
        canvas,
        (if ((badgeNumber <= 99)) badgeNumber.toString() else "99+"),
        showWidth
    )
}

fun getBadgeShowHeight(
    numCnt: Int,
    showWidth: Int,
    badgeHeight: Int,
    scale: Float
): Int {
    // Example: numCnt 2, badgeHeight 30 and scale 0.8 give 30 * 100 * 0.8 / 100 = 24.
    var showHeight = showWidth
    if (numCnt != 1) {
        showHeight = (badgeHeight * 100 * scale / 100).toInt()
    }
    return showHeight
}

fun getBadgeSpan(numCnt: Int, textSingleNumWidth: Float, isPad: Boolean): Float {
    var badgeSpan
            : Float
    // Margins are rebuilt on every call. Horizontal width is digit width × count plus left and
    // right padding.
    val margin = getBadgeMargins()
    if (isPad) {
        badgeSpan = (
                textSingleNumWidth * numCnt +
                        margin.paddingLeft +
                        margin.paddingRight
                )
    } else {
        badgeSpan = (
                textSingleNumWidth * numCnt +
                        margin.paddingLeft +
                        DensityUtils.dp2px(2.5f) +
                        margin.paddingRight
                )
    }

    return badgeSpan
}

fun getBadgeMargins(): PaddingParams {
    // Holds two dp2px(4f) values and two dp2px(paddingScale(2)) values. Callers read paddingLeft,
    // paddingRight and paddingTop.
    return PaddingParams(
        DensityUtils.dp2px(4f),
        DensityUtils.dp2px(paddingScale(2)), DensityUtils.dp2px(4f),
        DensityUtils.dp2px(paddingScale(2))
    )
}


fun getBadgeShowWidth(
    numCnt: Int,
    textSingleNumWidth: Float,
    isPad: Boolean,
    scale: Float
): Int {
    // Same formula as getBadgeSpan, multiplied by scale and truncated to whole pixels the same
    // way.
    var showWidth = 0
    val margin = getBadgeMargins()
    if (isPad) {
        showWidth = ((textSingleNumWidth * numCnt + margin.paddingLeft + margin.paddingRight) * scale *
                100).toInt() / 100
    } else {
        showWidth =
            ((textSingleNumWidth *
                    numCnt +
                    margin.paddingLeft +
                    DensityUtils.dp2px(2.5f) +
                    margin.paddingRight) *
                    scale *
                    100).toInt() /
                    100
    }
    return showWidth
}

/**
 * The resources argument is used only to read the red colour. setColor replaces the fill of
 * whichever shape was loaded.
 */
fun createBadgeDrawable(numCnt: Int, resources: Resources): GradientDrawable {
    val drawable: GradientDrawable
    // One digit uses the oval shape; two or more use the unread-number shape.
    if (numCnt != 1) {
        drawable =
            loadDrawable(R.drawable.magic_library_shape_unread_number) as GradientDrawable
    } else {
        drawable =
            loadDrawable(R.drawable.magic_library_shape_bg_oval_red) as GradientDrawable
    }
    drawable.setColor(
        resources.getColor(
            R.color.magic_library_red_dot,
            null
        )
    )
    return drawable
}

/**
 * 一位数时高度取badgeSpan，否则取字号加上下内边距，最大20dp
 */
fun getBadgeHeight(
    numCnt: Int,
    textSizeFinal: Float,
    badgeSpan: Float
): Int {
    // Example: text size 30 px and paddingTop 6 px give 42. If dp2px(20f) is 60 the height stays
    // 42; if it is 40 it is clamped to 40.
    val margin = getBadgeMargins()
    var badgeHeight: Int
    if (numCnt != 1) {
        val v = (textSizeFinal + margin.paddingTop * 2)
        if (v > DensityUtils.dp2px(20f)) {
            badgeHeight = DensityUtils.dp2px(20f)
        } else {
            badgeHeight = (textSizeFinal + margin.paddingTop * 2).toInt()
        }
    } else {
        //1
        badgeHeight = (badgeSpan).toInt()
    }
    return badgeHeight
}
