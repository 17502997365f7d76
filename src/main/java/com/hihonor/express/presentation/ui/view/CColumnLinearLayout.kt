/*
 * Sets start and end padding on a column-layout linear layout so its content occupies a
 * column-system width centered on the screen. The constructor reads offset, ring and column-type
 * attributes, then calls updatePaddingRelative, which runs again on every configuration change.
 * updatePaddingRelative picks a suggested column width from columnType, derives the screen width,
 * and passes both to calculatePaddings. calculatePaddings splits the leftover width evenly and
 * subtracts the side offsets. If either side comes out zero or negative, a fallback column width
 * is chosen and the paddings are recomputed before setPaddingRelative applies them.
 */
package com.hihonor.express.presentation.ui.view

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import com.hihonor.express.R
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout
import unnamed.AppLogger
import unnamed.Pair2

/**
 * 栅格布局
 */
class CColumnLinearLayout : HwColumnLinearLayout {

    constructor(context: Context) :
            this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) :
            super(context, attrs) {
        var typedArray: TypedArray? = null
        // If reading any attribute fails, the failure is logged and the fields not yet assigned
        // keep their defaults. recycle runs in finally either way, and the padding update below
        // still runs.
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.customColumnLayout)
            leftOffset = typedArray.getDimension(
                R.styleable.customColumnLayout_leftOffset,
                0f
            )
            rightOffset = typedArray.getDimension(
                R.styleable.customColumnLayout_rightOffset,
                0f
            )
            topOffset = typedArray.getDimension(
                R.styleable.customColumnLayout_topOffset,
                0f
            )
            bottomOffset = typedArray.getDimension(
                R.styleable.customColumnLayout_bottomOffset,
                0f
            )
            autoRing = typedArray.getBoolean(
                R.styleable.customColumnLayout_autoRing,
                false
            )
            // When the attribute is absent, getString returns null and toString yields the text
            // "null". That text matches no branch in updatePaddingRelative, so it falls to the
            // default column width.
            columnType = typedArray.getString(R.styleable.customColumnLayout_columnType).toString()

        } catch (e: Exception) {
            AppLogger.e(e.message)
        } finally {
            typedArray?.recycle()
        }
        updatePaddingRelative()
    }

    /**
     * These defaults are in place before the constructor body runs, and the attribute values read
     * there overwrite them.
     */
    var leftOffset: Float = 0f
    var rightOffset: Float = 0f
    var topOffset: Float = 0f
    var bottomOffset: Float = 0f
    var columnType: String = "content_type"
    var autoRing: Boolean = false

    fun dpToPx(dpValue: Float): Int {
        val systemDensity = Resources.getSystem().displayMetrics.density
        // Rounds to the nearest pixel by adding 0.5 before truncating: density 1.5 and 15dp give
        // 22.5 + 0.5 = 23.
        return (systemDensity * dpValue + 0.5f).toInt()
    }

    private fun calculatePaddings(screenWidth: Int, columnWidth: Int): Pair2<Int, Int> {
        // Integer division splits the leftover width evenly: screen 1080 and column 984 give 48
        // per side, and with leftOffset 12 the left side becomes 36.
        val tempPadding = (screenWidth - columnWidth) / 2
        AppLogger.i(
            "initParams ll->isRingScreen:%s,columnType:%s,screenWidth:%s,columnWidth:%s",
            AndroidUtil.isRingScreen(), columnType, screenWidth, columnWidth
        )
        // Offsets are skipped only when autoRing is on and the screen is not a ring screen.
        // Otherwise each side's offset, truncated to Int, is subtracted and can push that side to
        // zero or below.
        val leftTempPadding =
            if (autoRing && !AndroidUtil.isRingScreen()) {
                tempPadding
            } else {
                tempPadding - leftOffset.toInt()

            }
        val rightTempPadding = if (autoRing && !AndroidUtil.isRingScreen()) {
            tempPadding
        } else {
            tempPadding - rightOffset.toInt()
        }
        return Pair2(leftTempPadding, rightTempPadding)
    }

    private fun updatePaddingRelative() {
        val safeInsets = HwDisplaySizeUtil.getDisplaySafeInsets()
        // The column type string selects the argument passed to getSuggestWidth. Any value other
        // than the three listed, including the default "content_type", takes the else branch.
        val columnWidth = when (columnType) {
            "larger_toolbar_type" -> {
                AppLogger.i("larger toolbar type")
                HwColumnSystem.getSuggestWidth(context, 7)

            }

            "card_type" -> {
                AppLogger.i("card type")
                HwColumnSystem.getSuggestWidth(context, 3)
            }

            "double_button_type" -> {
                AppLogger.i("double button")
                HwColumnSystem.getSuggestWidth(context, 2)
            }

            else -> {
                AppLogger.i("content type")
                HwColumnSystem.getSuggestWidth(context, 0)
            }
        }
        var screenWidth = context.getScreenWidth()
        // The left and right safe insets are removed from the width only on a ring screen with
        // autoRing off, so the column is centered within what remains.
        if (!autoRing && AndroidUtil.isRingScreen()) {
            screenWidth -= (safeInsets.left + safeInsets.right)
        }

        AppLogger.i(
            "initParams ll->density:%s",
            Resources.getSystem().displayMetrics.density
        )
        var paddingSize = calculatePaddings(screenWidth, columnWidth)
        AppLogger.i("initParams ll before->paddingSize: $paddingSize")

        // A non-positive side means the suggested column, plus the offsets, is at least as wide as
        // the available width, so a narrower fallback width is computed and the split is redone.
        if (paddingSize.first <= 0 || paddingSize.second <= 0) {
            // Outside the Tahiti-or-pad case, the fallback is the screen width minus 48dp, which
            // leaves 24dp per side before offsets. Otherwise HwColumnSystem supplies a column
            // width with 8 or 6 as argument, depending on the pad and screenDirection check.
            val tempColumnWidth = if (!DeviceUtils.isOpenTahitiOrPad()) {
                screenWidth - dpToPx(48f)
            } else {
                val tempColumn = if (DeviceUtils.isPad() && context.screenDirection() == 2
                ) {
                    HwColumnSystem(context).getColumnWidth(8)
                } else {
                    HwColumnSystem(context).getColumnWidth(6)
                }
                tempColumn.toInt()

            }
            paddingSize = calculatePaddings(screenWidth, tempColumnWidth)
            AppLogger.i("initParams ll after->paddingSize: $paddingSize")
        }

        // Start and end come from the computed pair, while top and bottom are the raw offsets
        // truncated to Int.
        setPaddingRelative(
            paddingSize.first,
            topOffset.toInt(),
            paddingSize.second,
            bottomOffset.toInt()
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Recomputes so the padding follows the screen width, insets and column sizes of the new
        // configuration.
        super.onConfigurationChanged(newConfig)
        updatePaddingRelative()
    }
}
